package app.onboarding;

import android.view.View;

/**
 * Click listener that forwards to PushPermissionFragment.onSecondaryClick with the fragment
 * captured at construction and the clicked view.
 */
public final class SecondaryActionClickListener implements View.OnClickListener {
    public final PushPermissionFragment owner;

    public SecondaryActionClickListener(PushPermissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PushPermissionFragment.onSecondaryClick(this.owner, v);
    }
}
