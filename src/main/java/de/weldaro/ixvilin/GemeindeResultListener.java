/*
 * Receives a successful ImageTask load and hands it, with the fragment and tab bar binding
 * captured at construction, to GemeindeWarnFragment.onGemeindeWarnungenLoaded. The result must be
 * a GemeindeWarnungenV3 and the second value a LoadResult, otherwise the casts throw
 * ClassCastException.
 */
package de.weldaro.ixvilin;

import app.ui.binding.TabBarBinding;
import de.weldaro.ixvilin.model.GemeindeWarnungenV3;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class GemeindeResultListener implements ImageTask.ResultListener {
    public final GemeindeWarnFragment fragment;
    public final TabBarBinding binding;

    public GemeindeResultListener(GemeindeWarnFragment fragment, TabBarBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        GemeindeWarnFragment.onGemeindeWarnungenLoaded(this.fragment, this.binding, (GemeindeWarnungenV3) result, (LoadResult) loadResult);
    }
}
