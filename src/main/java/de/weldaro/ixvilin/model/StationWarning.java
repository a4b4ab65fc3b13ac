/*
 * Deprecated container for one station's warnings: the tbi and uvi string forecasts, the integer
 * warning forecast, legacy warning entries and a threshold.
 */
package de.weldaro.ixvilin.model;

import android.annotation.SuppressLint;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;
import java.util.HashMap;

@Deprecated
public class StationWarning implements Serializable {

	private static final long serialVersionUID = 1L;

	@NotNull
	private WarningForecast<String> tbi;

	@NotNull
	private WarningForecast<String> uvi;

	@NotNull
	private WarningForecast<Integer> warningForecast;

	private WarningEntryLegacy[] warnings;

	private int warningForecastThreshold;

	@SuppressLint("UseSparseArrays")
	public static StationWarning createEmpty() {
		StationWarning warning = new StationWarning();
		warning.warnings = new WarningEntryLegacy[0];
		warning.warningForecast = new WarningForecast<>();
		warning.warningForecast.data = new HashMap<>();
		return warning;
	}

	public WarningForecast<String> getTbi() {
		return tbi;
	}

	public WarningForecast<String> getUvi() {
		return uvi;
	}

	public WarningForecast<Integer> getWarningForecast() {
		return warningForecast;
	}

	public int getWarningForecastThreshold() {
		return warningForecastThreshold;
	}

	/**
	 * Never returns null: a missing array is replaced by a new empty one on each call.
	 */
	public WarningEntryLegacy[] getWarnings() {
		if (warnings != null)
			return warnings;
		return new WarningEntryLegacy[0];
	}
}
