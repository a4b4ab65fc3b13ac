/*
 * Click listener tied to one chip position: it keeps the adapter and index from creation and
 * passes them with the clicked view to ChipAdapter.onChipClicked.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class ChipClickListener implements View.OnClickListener {
    public final ProductIntroFragment.ChipAdapter adapter;
    public final int index;

    public ChipClickListener(ProductIntroFragment.ChipAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        ProductIntroFragment.ChipAdapter.onChipClicked(this.adapter, this.index, view);
    }
}
