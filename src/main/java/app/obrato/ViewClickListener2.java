package app.obrato;

import android.view.View;

public final class ViewClickListener2 implements View.OnClickListener {
    public final PushGroupFragment owner;

    public ViewClickListener2(PushGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Opens the warning configuration for this group.
        this.owner.openWarningConfig(view);
    }
}
