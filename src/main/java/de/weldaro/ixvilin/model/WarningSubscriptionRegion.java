/*
 * A subscription bound to a region id, which the constructor takes as partialWarncellId and
 * getRegionId returns unchanged.
 */
package de.weldaro.ixvilin.model;

public class WarningSubscriptionRegion extends WarningSubscription {
    private final String warnRegionId;

    public WarningSubscriptionRegion(int warnType, String partialWarncellId, String name) {
        super(warnType, name);
        this.warnRegionId = partialWarncellId;
    }

    public String getRegionId() {
        return warnRegionId;
    }
}
