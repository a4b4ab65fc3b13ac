/*
 * One-argument Kotlin function that casts its argument to SearchItemClickResult, passes it to the
 * held fragment's handleSearchResult, then returns Unit, the value Kotlin expects from a function
 * without a result.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;

public final class SearchItemResultHandler implements Function1 {
    public final HomescreenSearchFragment owner;

    public SearchItemResultHandler(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object invoke(Object result) {
        this.owner.handleSearchResult((SearchItemClickResult) result);
        return kotlin.Unit.INSTANCE;
    }
}
