package de.weldaro.ixvilin.util;

import android.view.View;

/**
 * The click shows the URL as a toast at the view.
 */
public final class UrlClickListener implements View.OnClickListener {
    public final String url;

    public UrlClickListener(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        DimensionUtil.showToastAtView(this.url, view);
    }
}
