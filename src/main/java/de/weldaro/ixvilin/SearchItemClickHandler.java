/*
 * One-argument Kotlin function that casts its argument to SearchItemClickResult and returns
 * whatever the static HomescreenSearchFragment.forwardSearchClick yields for the held fragment; a
 * non-null argument of another type throws ClassCastException.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;

public final class SearchItemClickHandler implements Function1 {
    public final HomescreenSearchFragment owner;

    public SearchItemClickHandler(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return HomescreenSearchFragment.forwardSearchClick(this.owner, (SearchItemClickResult) obj);
    }
}
