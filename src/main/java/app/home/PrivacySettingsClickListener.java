package app.home;

import android.view.View;

/**
 * Forwards privacy policy row clicks to the owning InfoFragment, which opens the page in an external viewer.
 */
public final class PrivacySettingsClickListener implements View.OnClickListener {
    public final InfoFragment owner;
    public PrivacySettingsClickListener(InfoFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        InfoFragment.onPrivacyPolicyClicked(owner, view);
    }
}
