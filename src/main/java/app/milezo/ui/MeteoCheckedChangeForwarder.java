/*
 * Forwards each checked-state change of a compound button to ReportDialogFragment.onMeteoChecked,
 * passing the held fragment, the button and its new checked value unchanged.
 */
package app.milezo.ui;

import android.widget.CompoundButton;

public final class MeteoCheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    public final ReportDialogFragment owner;

    public MeteoCheckedChangeForwarder(ReportDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ReportDialogFragment.onMeteoChecked(owner, buttonView, isChecked);
    }
}
