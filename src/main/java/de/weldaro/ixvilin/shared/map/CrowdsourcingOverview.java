/*
 * Serializable mutable record for a window of reports: long start and end values, a list of
 * CrowdsourcingSeverities for the highest severity per category, and the CrowdsourcingMeldung list
 * itself.
 */
package de.weldaro.ixvilin.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Overview of all reports over a certain period of time with maximum
 * severities of the reports for each category and the reports
 */
public final class CrowdsourcingOverview implements Serializable {
    
    /**
     * start and end are both longs, so passing them swapped compiles, and nothing checks that
     * start is at most end.
     */
    public CrowdsourcingOverview(
            long start,
            long end,
            ArrayList<CrowdsourcingSeverities> highestSeverities,
            ArrayList<CrowdsourcingMeldung> meldungen) {
        this.start = start;
        this.end = end;
        // Both lists are stored by reference, so changes the caller makes afterwards show through
        // the getters.
        this.highestSeverities = highestSeverities;
        this.meldungen = meldungen;
    }
    
    protected long start;
    
    protected long end;
    
    protected ArrayList<CrowdsourcingSeverities> highestSeverities;
    
    protected ArrayList<CrowdsourcingMeldung> meldungen;
    
    public long getEnd() {
        return end;
    }
    
    public ArrayList<CrowdsourcingSeverities> getHighestSeverities() {
        return highestSeverities;
    }
    
    public ArrayList<CrowdsourcingMeldung> getMeldungen() {
        return meldungen;
    }
    
    public long getStart() {
        return start;
    }
    
    public void setEnd(long end) {
        this.end = end;
    }
    
    public void setHighestSeverities(
            ArrayList<CrowdsourcingSeverities> highestSeverities) {
        this.highestSeverities = highestSeverities;
    }
    
    public void setMeldungen(ArrayList<CrowdsourcingMeldung> meldungen) {
        this.meldungen = meldungen;
    }
    
    public void setStart(long start) {
        this.start = start;
    }
    
    @Override
    public String toString() {
        // Includes the full toString of every severity and report, so its length grows with the
        // list sizes.
        return "CrowdsourcingOverview{" + "start=" + start + "," + "end=" + end + "," + "highestSeverities="
                + highestSeverities + "," + "meldungen=" + meldungen + "}";
    }
    
}
