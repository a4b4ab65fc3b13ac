package de.weldaro.ixvilin;

import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;

/**
 * Passes a search item click on to the search fragment.
 */
public final class SearchItemClickHandler implements F7.l_2 {
    public final HomescreenSearchFragment owner;

    public SearchItemClickHandler(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object n(Object obj) {
        // The argument must be a `SearchItemClickResult`, matching the cast.
        return HomescreenSearchFragment.forwardSearchClick(this.owner, (SearchItemClickResult) obj);
    }
}
