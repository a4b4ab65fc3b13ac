package app.onboarding;

/**
 * Supplies favorites lazily; the value is computed only when c() is called.
 */
public final class FavoritesSupplier implements F7.a_2
{
    public final ConfirmDialogFragment fragment;

    public FavoritesSupplier(ConfirmDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final Object c()
    {
        return ConfirmDialogFragment.supplyFavorites(fragment);
    }
}
