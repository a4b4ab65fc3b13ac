/*
 * Holds the home screen's warning content: warning graph entries per string key, pollen forecasts,
 * a planBText, a YouTube id, title and date, and a failover flag.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.shared.graphs.WarningForecastString;
import de.weldaro.ixvilin.util.LabeledBitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class WarningsHomescreen {

    @NotNull
    private HashMap<String, ArrayList<WarningEntryGraph>> warnings;
    /**
     * Unlike warnings, pollen has no NotNull annotation, so getPollen may return null.
     */
    private HashMap<String, WarningForecastString> pollen;
    private String planBText;
    private String youtubeId;
    private String youtubeTitle;
    private String youtubeDate;

    private boolean failover;

    /**
     * Transient, so Gson neither writes nor reads it. It starts as an empty map that callers fill
     * through getPollenBitmaps, which returns this live map.
     */
    private transient HashMap<String, LabeledBitmap> pollenBitmaps = new HashMap<>();

    public String getPlanBText() { return planBText; }

    public HashMap<String, WarningForecastString> getPollen() {return pollen;}

    public HashMap<String, LabeledBitmap> getPollenBitmaps() {
        return pollenBitmaps;
    }

    public HashMap<String, ArrayList<WarningEntryGraph>> getWarnings() {
        return warnings;
    }

    public String getYoutubeDate() {
        return youtubeDate;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getYoutubeTitle() {
        return youtubeTitle;
    }

    public boolean isFailover() {
        return failover;
    }
}
