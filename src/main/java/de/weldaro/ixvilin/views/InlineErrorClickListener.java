/*
 * Click listener that keeps its InlineErrorView and passes every click, with the clicked view, to
 * InlineErrorView.handleClick.
 */
package de.weldaro.ixvilin.views;

import android.view.View;

public final class InlineErrorClickListener implements View.OnClickListener {
    public final InlineErrorView errorView;

    public InlineErrorClickListener(InlineErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View view) {
        InlineErrorView.handleClick(this.errorView, view);
    }
}
