/*
 * Forwards every checked-state change of a compound button to
 * GroupPushConfigFragment.setAllWithVorabInfo, passing only the new checked value and not the
 * button.
 */
package app.obrato;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final GroupPushConfigFragment owner;

    public CheckedChangeListener(GroupPushConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.owner.setAllWithVorabInfo(isChecked);
    }
}
