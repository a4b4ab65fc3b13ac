/*
 * Click listener that forwards each click, with the clicked view, to showConfirmDialog on the
 * fragment captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class DelegateClickListener implements View.OnClickListener {
    public final HochwasserWarningsFragment delegate;

    public DelegateClickListener(HochwasserWarningsFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        this.delegate.showConfirmDialog(view);
    }
}
