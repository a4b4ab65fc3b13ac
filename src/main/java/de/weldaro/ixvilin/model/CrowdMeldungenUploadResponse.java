/*
 * Carries a single long report id that is read through its getter; the class has no setter and no
 * constructor that takes the id.
 */
package de.weldaro.ixvilin.model;

public class CrowdMeldungenUploadResponse {
    private long meldungId;

    public long getMeldungId() {
        return meldungId;
    }
}
