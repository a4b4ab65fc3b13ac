/*
 * Forwards a click to the owning PushGroupFragment's openOrtPicker, passing the clicked view
 * along.
 */
package app.obrato;

import android.view.View;

public final class AddPlaceClickListener implements View.OnClickListener {
    public final PushGroupFragment owner;

    public AddPlaceClickListener(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Starts adding a place to the group.
        this.owner.openOrtPicker(view);
    }
}
