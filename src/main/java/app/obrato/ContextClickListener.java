/*
 * On any click, asks the captured GroupPushConfigFragment to request notification permission. It
 * uses the Context captured at construction, not the clicked view's context.
 */
package app.obrato;

import android.content.Context;
import android.view.View;

public final class ContextClickListener implements View.OnClickListener {
    public final GroupPushConfigFragment owner;
    public final Context context;

    public ContextClickListener(GroupPushConfigFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        this.owner.requestNotificationPermission(this.context);
    }
}
