/*
 * Kotlin Function0 whose invoke returns whatever ConfirmDialogFragment.supplyFavorites yields for
 * the fragment it holds, evaluated on each call.
 */
package app.onboarding;

import kotlin.jvm.functions.Function0;

public final class FavoritesSupplier implements Function0
{
    public final ConfirmDialogFragment fragment;

    public FavoritesSupplier(ConfirmDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public final Object invoke()
    {
        return ConfirmDialogFragment.supplyFavorites(fragment);
    }
}
