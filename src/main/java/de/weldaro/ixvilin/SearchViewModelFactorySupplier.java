package de.weldaro.ixvilin;

/**
 * Supplies the search fragment's view model factory only when c() is called.
 */
public final class SearchViewModelFactorySupplier implements F7.a_2 {
    public final HomescreenSearchFragment owner;

    public SearchViewModelFactorySupplier(HomescreenSearchFragment homescreenSearchFragment) {
        this.owner = homescreenSearchFragment;
    }

    @Override
    public final Object c() {
        // Resolved from the fragment on each call rather than stored.
        return HomescreenSearchFragment.viewModelFactoryOf(this.owner);
    }
}
