/*
 * Routes each click to SammelalarmierungSearchPlacesFragment.onClearClick, passing the
 * SearchScreenBinding captured at construction together with the clicked view.
 */
package app.obrato;

import android.view.View;

import app.ui.binding.SearchScreenBinding;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final SearchScreenBinding target;

    public ClearSearchClickListener(SearchScreenBinding target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        SammelalarmierungSearchPlacesFragment.onClearClick(this.target, view);
    }
}
