package app.userreport.history;

import android.widget.Button;
import android.widget.CompoundButton;

import de.weldaro.ixvilin.crowdsourcing.weather.UserReportLegalFragment;

/**
 * Milezo consent box handler; passes the button so the fragment can enable or disable it from
 * the checked state.
 */
public final class ConfirmCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final UserReportLegalFragment fragment;
    public final Button button;

    public ConfirmCheckListener(UserReportLegalFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        UserReportLegalFragment.forwardPhaenoLegalChecked(fragment, button, compoundButton, isChecked);
    }
}
