/*
 * Error listener for an ImageTask load that passes the exception, with the tab bar binding
 * captured here, to GemeindeWarnFragment.onLoadError.
 */
package de.weldaro.ixvilin;

import app.ui.binding.TabBarBinding;
import app.loader.ImageTask;

public final class ErrorCallback implements ImageTask.ErrorListener {
    public final TabBarBinding binding;

    public ErrorCallback(TabBarBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onError(Exception exc) {
        GemeindeWarnFragment.onLoadError(this.binding, exc);
    }
}
