/*
 * Holds a timestamp and two maps from Integer keys to lists of warning entries, one for warnings
 * and one for vorabInformation, both annotated NotNull.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import de.weldaro.ixvilin.shared.map.WarningEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class WarningsForRegions {

    private long time;

    @NotNull
    private HashMap<Integer, ArrayList<WarningEntry>> warnings;

    @NotNull
    private HashMap<Integer, ArrayList<WarningEntry>> vorabInformation;

    public long getTime() {
        return time;
    }

    public HashMap<Integer, ArrayList<WarningEntry>> getVorabInformation() {
        return vorabInformation;
    }

    public HashMap<Integer, ArrayList<WarningEntry>> getWarnings() {
        return warnings;
    }
}
