/*
 * Passes each click on to the FloatingErrorView it was built with, handing over the clicked view
 * to its retry method.
 */
package de.weldaro.ixvilin.views;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
	public final FloatingErrorView view;

	public RetryClickListener(FloatingErrorView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View clickedView) {
		this.view.retry(clickedView);
	}
}
