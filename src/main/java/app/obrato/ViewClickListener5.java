package app.obrato;

import android.view.View;

public final class ViewClickListener5 implements View.OnClickListener {
    public final GroupPushConfigFragment owner;

    public ViewClickListener5(GroupPushConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clears the current selection.
        this.owner.clearAllLevels();
    }
}
