package app.milezo.ui;

import android.os.Bundle;

import functions.Function22;

/**
 * Adapts a two-argument function to the static result handler of ResultFragment.
 */
public final class ResultBundleForwarder implements Function22 {
    public final ResultFragment resultFragment;

    public ResultBundleForwarder(ResultFragment resultFragment) {
        this.resultFragment = resultFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts assume the first argument is the request key and the second the result bundle.
        ResultFragment.handlePlaceResult(this.resultFragment, (String) obj, (Bundle) obj2);
        return kotlin.Unit.INSTANCE;
    }
}
