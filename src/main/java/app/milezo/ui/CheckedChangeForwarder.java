/*
 * Forwards each checked-state change of a compound button to ReportDialogFragment.onImageChecked,
 * passing the held fragment, the button and its new checked value unchanged.
 */
package app.milezo.ui;

import android.widget.CompoundButton;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final ReportDialogFragment owner;

    public CheckedChangeForwarder(ReportDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ReportDialogFragment.onImageChecked(owner, buttonView, isChecked);
    }
}
