package de.weldaro.ixvilin.util;

import android.view.View;

/**
 * The click shows the text as a toast at the view.
 */
public final class ToastClickListener implements View.OnClickListener {
    public final String text;

    public ToastClickListener(String text) {
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        DimensionUtil.showToastAtView(this.text, view);
    }
}
