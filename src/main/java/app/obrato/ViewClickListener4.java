package app.obrato;

import android.view.View;

public final class ViewClickListener4 implements View.OnClickListener {
    public final PushGroupFragment owner;

    public ViewClickListener4(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Starts adding a place to the group.
        this.owner.openOrtPicker(view);
    }
}
