/*
 * Runnable that captures a CrowdsourcingPositionSource at creation and, when run, passes it with
 * the publish fragment to UserReportPublishFragment2.onPositionSourceUpdated; the value delivered
 * is the captured one, not any later one.
 */
package app.userreport.history;

import de.weldaro.ixvilin.model.CrowdsourcingPositionSource;

public final class PositionSourceRunnable implements Runnable {
    public final UserReportPublishFragment2 owner;
    public final CrowdsourcingPositionSource positionSource;

    public PositionSourceRunnable(UserReportPublishFragment2 owner, CrowdsourcingPositionSource positionSource) {
        this.owner = owner;
        this.positionSource = positionSource;
    }

    @Override
    public final void run() {
        UserReportPublishFragment2.onPositionSourceUpdated(owner, positionSource);
    }
}
