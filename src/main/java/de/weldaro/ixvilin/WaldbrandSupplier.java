package de.weldaro.ixvilin;

import functions.Supplier2;

/**
 * Supplier that fetches data from the forest fire fragment each time get is called.
 */
public final class WaldbrandSupplier implements Supplier2 {
    public final NaturgefahrenWaldbrandFragment fragment;

    public WaldbrandSupplier(NaturgefahrenWaldbrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object get() {
        return NaturgefahrenWaldbrandFragment.fetchData(this.fragment);
    }
}
