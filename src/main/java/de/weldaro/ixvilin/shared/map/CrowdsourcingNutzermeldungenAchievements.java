/*
 * Serializable wrapper around a list of CrowdsourcingNutzermeldungenSeason entries, which it
 * stores and returns by reference.
 */
package de.weldaro.ixvilin.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's achievements per season
 */
public final class CrowdsourcingNutzermeldungenAchievements implements Serializable {
    
    /**
     * Keeps the given list itself, so getSeasons returns exactly that object, including null or
     * any later edits.
     */
    public CrowdsourcingNutzermeldungenAchievements(ArrayList<CrowdsourcingNutzermeldungenSeason> seasons) {
        this.seasons = seasons;
    }
    
    protected ArrayList<CrowdsourcingNutzermeldungenSeason> seasons;
    
    public ArrayList<CrowdsourcingNutzermeldungenSeason> getSeasons() {
        return seasons;
    }
    
    public void setSeasons(ArrayList<CrowdsourcingNutzermeldungenSeason> seasons) {
        this.seasons = seasons;
    }
    
    @Override
    public String toString() {
        return "CrowdsourcingNutzermeldungenAchievements{" + "seasons=" + seasons + "}";
    }
    
}
