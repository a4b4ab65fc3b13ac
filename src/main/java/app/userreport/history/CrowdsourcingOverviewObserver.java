/*
 * LiveData observer that casts each emitted value to CrowdsourcingOverview and hands it, with the
 * owning fragment, to CrowdsourcingFragment.forwardApplyOverview; a value of another type fails
 * the cast.
 */
package app.userreport.history;

import androidx.lifecycle.Observer;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;

public final class CrowdsourcingOverviewObserver implements Observer {
    public final CrowdsourcingFragment owner;

    public CrowdsourcingOverviewObserver(CrowdsourcingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object object) {
        CrowdsourcingFragment.forwardApplyOverview(owner, (CrowdsourcingOverview) object);
    }
}
