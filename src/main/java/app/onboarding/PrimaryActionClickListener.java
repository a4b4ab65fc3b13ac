package app.onboarding;

import android.view.View;

/**
 * Click listener that forwards to PushPermissionFragment.onPrimaryClick with the fragment captured
 * at construction and the clicked view.
 */
public final class PrimaryActionClickListener implements View.OnClickListener {
    public final PushPermissionFragment owner;

    public PrimaryActionClickListener(PushPermissionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PushPermissionFragment.onPrimaryClick(this.owner, v);
    }
}
