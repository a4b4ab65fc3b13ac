/*
 * Serializable mutable record of one year-and-season slice. It holds an int year, a season string,
 * start and end strings, and the achievement list and report list for that slice. Both lists are
 * kept by reference. start and end are Strings here, whereas CrowdsourcingOverview uses long
 * values, and this class neither parses nor compares them.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of achievements and loaded reports for a particular year and season
 */
public final class CrowdsourcingNutzermeldungenSeason implements Serializable {
    
    /**
     * start and end come last, after the two lists. season, start and end are all Strings, so
     * mixing them up compiles.
     */
    public CrowdsourcingNutzermeldungenSeason(int year, String season,
            ArrayList<CrowdsourcingNutzermeldungenAchievement> achievements,
            ArrayList<CrowdsourcingMeldung> meldungen,
            String start, String end) {
        this.year = year;
        this.season = season;
        this.achievements = achievements;
        this.meldungen = meldungen;
        this.start = start;
        this.end = end;
    }
    
    protected int year;
    
    @NotNull
    protected String season;
    
    protected ArrayList<CrowdsourcingNutzermeldungenAchievement> achievements;
    
    protected ArrayList<CrowdsourcingMeldung> meldungen;
    
    @NotNull
    protected String start;
    
    @NotNull
    protected String end;
    
    public ArrayList<CrowdsourcingNutzermeldungenAchievement> getAchievements() {
        return achievements;
    }
    
    public String getEnd() {
        return end;
    }
    
    public ArrayList<CrowdsourcingMeldung> getMeldungen() {
        return meldungen;
    }
    
    public String getSeason() {
        return season;
    }
    
    public String getStart() {
        return start;
    }
    
    public int getYear() {
        return year;
    }
    
    public void setAchievements(
            ArrayList<CrowdsourcingNutzermeldungenAchievement> achievements) {
        this.achievements = achievements;
    }
    
    public void setEnd(String end) {
        this.end = end;
    }
    
    public void setMeldungen(ArrayList<CrowdsourcingMeldung> meldungen) {
        this.meldungen = meldungen;
    }
    
    public void setSeason(String season) {
        this.season = season;
    }
    
    public void setStart(String start) {
        this.start = start;
    }
    
    public void setYear(int year) {
        this.year = year;
    }
    
    @Override
    public String toString() {
        // Nests the toString of every achievement and every report, so a season holding many
        // reports yields a very long string.
        return "CrowdsourcingNutzermeldungenSeason{" + "year=" + year + "," + "season=" + season + ","
                + "achievements=" + achievements + "," + "meldungen=" + meldungen + "," + "start=" + start
                + "," + "end=" + end + "}";
    }
    
}
