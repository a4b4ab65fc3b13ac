/*
 * Holds one day of a forecast: date, minimum and maximum temperature and two icon ids. The fields
 * have no setters here, and the temperature getters convert the stored ints through
 * ValueFormatter.tenthsToValue on each call.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.util.ValueFormatter;

import java.util.Date;

public class ForecastEntry {

	@SuppressWarnings("unused")
	private Date dayDate;

	@SuppressWarnings("unused")
	private int temperatureMin;

	@SuppressWarnings("unused")
	private int temperatureMax;

	@SuppressWarnings("unused")
	private int icon1;

	@SuppressWarnings("unused")
	private int icon2;

	public Date getDayDate() {
		return dayDate;
	}

	public int getIcon1() {
		return icon1;
	}

	public int getIcon2() {
		return icon2;
	}

	public float getTempMax() {
		return ValueFormatter.tenthsToValue(temperatureMax);
	}

	public float getTempMin() {
		return ValueFormatter.tenthsToValue(temperatureMin);
	}
}
