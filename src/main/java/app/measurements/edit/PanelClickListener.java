/*
 * Routes clicks on a view to the add-button holder's static click handler, passing the holder
 * together with the clicked view.
 */
package app.measurements.edit;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
    public final AddButtonViewHolder holder;

    public PanelClickListener(AddButtonViewHolder addButtonViewHolder) {
        this.holder = addButtonViewHolder;
    }

    @Override
    public final void onClick(View view) {
        AddButtonViewHolder.onClick(this.holder, view);
    }
}
