/*
 * Serializable mutable pair of a category string and an auspraegung string, both marked @NotNull.
 * CrowdsourcingOverview keeps a list of these as its highest severities.
 */
package de.weldaro.ixvilin.shared.map;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;

/**
 * A severity defines the category and a type of weather observation.
 */
public final class CrowdsourcingSeverities implements Serializable {
    
    /**
     * Both parameters are Strings, so swapping category and auspraegung compiles, and no null
     * check is made.
     */
    public CrowdsourcingSeverities(String category, String auspraegung) {
        this.category = category;
        this.auspraegung = auspraegung;
    }
    
    @NotNull
    protected String category;
    
    @NotNull
    protected String auspraegung;
    
    public String getAuspraegung() {
        return auspraegung;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void setAuspraegung(String auspraegung) {
        this.auspraegung = auspraegung;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    @Override
    public String toString() {
        return "CrowdsourcingSeverities{" + "category=" + category + "," + "auspraegung=" + auspraegung
                + "}";
    }
    
}
