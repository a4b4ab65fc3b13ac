/*
 * Click listener that keeps a PushConfigFragment and a Context from construction and, on each
 * click, forwards both with the clicked view to PushConfigFragment.onNotificationButtonClick.
 */
package de.weldaro.ixvilin;

import android.content.Context;
import android.view.View;

public final class ContextClickListener implements View.OnClickListener {
    public final Context context;
    public final PushConfigFragment owner;

    public ContextClickListener(PushConfigFragment pushConfigFragment, Context context) {
        super();
        this.owner = pushConfigFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        PushConfigFragment.onNotificationButtonClick(this.owner, this.context, view);
    }
}
