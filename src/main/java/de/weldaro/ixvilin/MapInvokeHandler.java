package de.weldaro.ixvilin;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument handler that builds the search content through the search fragment.
 */
public final class MapInvokeHandler implements Function2 {
    public final HomescreenSearchFragment owner;

    public MapInvokeHandler(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts fix the argument order: the first must be an `Composer`, the second an Integer,
        // or a ClassCastException follows.
        return HomescreenSearchFragment.composeSearchContent(this.owner, (Composer) obj, (Integer) obj2);
    }
}
