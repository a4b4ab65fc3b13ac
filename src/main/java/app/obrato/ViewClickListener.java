package app.obrato;

import android.view.View;

import app.ui.binding.SearchScreenBinding;

public final class ViewClickListener implements View.OnClickListener {
    public final SearchScreenBinding target;

    public ViewClickListener(SearchScreenBinding target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Works on the binding directly, so it needs no fragment instance.
        SammelalarmierungSearchPlacesFragment.onClearClick(this.target, view);
    }
}
