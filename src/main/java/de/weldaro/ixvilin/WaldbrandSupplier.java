/*
 * Function0 that, each time it is invoked, returns whatever
 * NaturgefahrenWaldbrandFragment.fetchData yields for the captured fragment.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class WaldbrandSupplier implements Function0 {
    public final NaturgefahrenWaldbrandFragment fragment;

    public WaldbrandSupplier(NaturgefahrenWaldbrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return NaturgefahrenWaldbrandFragment.fetchData(this.fragment);
    }
}
