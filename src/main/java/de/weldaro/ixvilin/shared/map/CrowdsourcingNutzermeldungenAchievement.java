/*
 * Serializable mutable record of one category's achievement: category, auspraegung, a total count
 * of reports and a badge string. CrowdsourcingNutzermeldungenSeason holds a list of these per year
 * and season.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;

/**
 * Information about the user's achievement in one category
 */
public final class CrowdsourcingNutzermeldungenAchievement implements Serializable {
    
    /**
     * Three of the four parameters are Strings (category, auspraegung, badge), so argument order
     * is not checked by the compiler.
     */
    public CrowdsourcingNutzermeldungenAchievement(
            String category,
            String auspraegung,
            int totalMeldungen,
            String badge) {
        this.category = category;
        this.auspraegung = auspraegung;
        this.totalMeldungen = totalMeldungen;
        this.badge = badge;
    }
    
    @NotNull
    protected String category;
    
    protected String auspraegung;
    
    /**
     * An int whose setter accepts any value, including negatives.
     */
    protected int totalMeldungen;
    
    @NotNull
    protected String badge;
    
    public String getAuspraegung() {
        return auspraegung;
    }
    
    public String getBadge() {
        return badge;
    }
    
    public String getCategory() {
        return category;
    }
    
    public int getTotalMeldungen() {
        return totalMeldungen;
    }
    
    public void setAuspraegung(String auspraegung) {
        this.auspraegung = auspraegung;
    }
    
    public void setBadge(String badge) {
        this.badge = badge;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public void setTotalMeldungen(int totalMeldungen) {
        this.totalMeldungen = totalMeldungen;
    }
    
    @Override
    public String toString() {
        return "CrowdsourcingNutzermeldungenAchievement{" + "category=" + category + "," + "auspraegung="
                + auspraegung + "," + "totalMeldungen=" + totalMeldungen + "," + "badge=" + badge + "}";
    }
    
}
