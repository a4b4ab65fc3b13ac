/*
 * Extends the animation overview with a now timestamp and a list of SwsStation entries, both
 * read-only here.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.shared.map.SwsStation;

import java.util.ArrayList;

public class StrassenwetterOverview extends AnimationOverviewModel {

    private long now;

    private ArrayList<SwsStation> swStationList;

    public long getNow() {
        return now;
    }

    public ArrayList<SwsStation> getSwStationList() {
        return swStationList;
    }
}
