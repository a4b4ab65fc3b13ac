package app.obrato;

import android.view.View;

public final class ViewClickListener3 implements View.OnClickListener {
    public final PushGroupFragment owner;

    public ViewClickListener3(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Triggers a save for this group.
        this.owner.savePushGroupClicked(view);
    }
}
