/*
 * Click listener that forwards each click, with the clicked view, to hidePopup on the fragment
 * captured at construction.
 */
package de.weldaro.ixvilin;

import android.view.View;

public final class SecondDelegateClickListener implements View.OnClickListener {
    public final HochwasserWarningsFragment delegate;

    public SecondDelegateClickListener(HochwasserWarningsFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        this.delegate.hidePopup(view);
    }
}
