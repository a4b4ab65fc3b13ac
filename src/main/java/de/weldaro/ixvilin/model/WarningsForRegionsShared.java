/*
 * Holds a timestamp and two maps from integer keys to lists of WarningEntry, one for warnings and
 * one for vorabInformation, each returned as stored.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public class WarningsForRegionsShared {
    private long time;

    @NotNull
    private HashMap<Integer, ArrayList<de.weldaro.ixvilin.shared.map.WarningEntry>> warnings;

    @NotNull
    private HashMap<Integer, ArrayList<de.weldaro.ixvilin.shared.map.WarningEntry>> vorabInformation;

	public long getTime() {
		return time;
	}

	public HashMap<Integer, ArrayList<de.weldaro.ixvilin.shared.map.WarningEntry>> getWarnings() {
		return warnings;
	}

    public HashMap<Integer, ArrayList<de.weldaro.ixvilin.shared.map.WarningEntry>> getVorabInformation() {
        return vorabInformation;
    }
}
