/*
 * Holds warn levels in a WarnlevelMap, a set of integers for vorabInformation, and a youtube id
 * and title. Getters return the stored objects themselves, so callers share them.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import java.util.HashSet;

public class WarningOverview {
    @NotNull
    private HashSet<Integer> vorabInformation;
    @NotNull
    private WarnlevelMap warnings;
    private String youtubeId;
    private String youtubeTitle;
	private String planB;

	public String getYoutubeId() {
		return youtubeId;
	}

	public WarnlevelMap getWarnings() {
		return warnings;
	}

	public HashSet<Integer> getVorabinformation() {
		return vorabInformation;
	}

    public String getYoutubeTitle() {
        return youtubeTitle;
    }
}
