/*
 * Click listener that forwards each click to the static
 * CrowdsourcingPhotoFilterTypeView.onContainerClick, passing both the filter view given at
 * construction and the view that was clicked.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import android.view.View;

public final class PhotoFilterTypeClickListener implements View.OnClickListener {
    public final CrowdsourcingPhotoFilterTypeView photoFilterView;

    public PhotoFilterTypeClickListener(CrowdsourcingPhotoFilterTypeView view) {
        this.photoFilterView = view;
    }

    @Override
    public final void onClick(View view) {
        CrowdsourcingPhotoFilterTypeView.onContainerClick(this.photoFilterView, view);
    }
}
