/*
 * Bridges a loader success callback to LegacyAnimationFragment by casting both untyped results and
 * passing them, with the stored fragment, to dispatchOverviewResult.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.model.AnimationOverviewModel;
import app.loader.ImageTask;
import app.loader.LoadResult;

public final class AnimationResultCallback implements ImageTask.ResultListener {
    public final LegacyAnimationFragment fragment;

    public AnimationResultCallback(LegacyAnimationFragment legacyAnimationFragment) {
        this.fragment = legacyAnimationFragment;
    }

    @Override
    public final void onSuccess(Object obj, Object obj2) {
        // The casts throw ClassCastException unless the loader delivers an AnimationOverviewModel
        // and a LoadResult.
        LegacyAnimationFragment.dispatchOverviewResult(this.fragment, (AnimationOverviewModel) obj, (LoadResult) obj2);
    }
}
