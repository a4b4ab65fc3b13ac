/*
 * Two-argument callback that casts its arguments to Long and Boolean and returns what
 * CrowdsourcingFragment.forwardApplyTimeFilter gives for them and the held fragment.
 */
package app.userreport.history;

import functions.Function22;

public final class LongBooleanCallback implements Function22 {
    public final CrowdsourcingFragment owner;

    public LongBooleanCallback(CrowdsourcingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        return CrowdsourcingFragment.forwardApplyTimeFilter(owner, (Long) first, (Boolean) second);
    }
}
