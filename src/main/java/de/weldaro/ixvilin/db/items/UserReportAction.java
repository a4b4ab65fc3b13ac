/*
 * Holds a meldungId together with a report timestamp. The constructor sets both and two getters
 * read them back.
 */
package de.weldaro.ixvilin.db.items;

public class UserReportAction {

    long meldungId;
    long reportTimestamp;

    public UserReportAction(long _meldungId, long _reportTimestamp) {
        this.meldungId = _meldungId;
        this.reportTimestamp = _reportTimestamp;
    }

    public long getMeldungId() {
        return meldungId;
    }

    public long getReportTimestamp() {
        return reportTimestamp;
    }
}
