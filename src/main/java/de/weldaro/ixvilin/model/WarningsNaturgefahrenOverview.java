/*
 * Plain data holder with no setters and no constructor: the getters expose two index strings, a
 * list of NowcastRegion entries and an Integer-to-Integer warnings map, and nothing in this class
 * assigns them.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import de.weldaro.ixvilin.shared.map.NowcastRegion;

import java.util.ArrayList;
import java.util.HashMap;

public class WarningsNaturgefahrenOverview {
    private String graslandFeuerIndex;
    /**
     * Marked NotNull, unlike the other fields; the getter hands out this list itself.
     */
    @NotNull private ArrayList<NowcastRegion> lawineWarningRegions;
    private String waldbrandIndex;
    private HashMap<Integer, Integer> warnings;

    public String getGraslandFeuerIndex() {
        return graslandFeuerIndex;
    }

    public ArrayList<NowcastRegion> getLawineWarningRegions() {
        return lawineWarningRegions;
    }

    public String getWaldbrandIndex() {
        return waldbrandIndex;
    }

    public HashMap<Integer, Integer> getWarnings() {
        return warnings;
    }
}
