package de.weldaro.ixvilin;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument handler that passes search content to the search fragment.
 */
public final class SearchContentForwarder implements Function2 {
    public final HomescreenSearchFragment owner;

    public SearchContentForwarder(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an `Composer` and the second an Integer, matching the order of
        // the casts.
        return HomescreenSearchFragment.forwardSearchContent(this.owner, (Composer) obj, (Integer) obj2);
    }
}
