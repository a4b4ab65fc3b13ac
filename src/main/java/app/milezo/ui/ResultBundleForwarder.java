/*
 * Two-argument function that casts its arguments to a request key and a Bundle and hands them to
 * ResultFragment's static place-result handler.
 */
package app.milezo.ui;

import android.os.Bundle;

import functions.Function22;

public final class ResultBundleForwarder implements Function22 {
    public final ResultFragment resultFragment;

    public ResultBundleForwarder(ResultFragment resultFragment) {
        this.resultFragment = resultFragment;
    }

    @Override
    public final Object invoke(Object requestKey, Object result) {
        ResultFragment.handlePlaceResult(this.resultFragment, (String) requestKey, (Bundle) result);
        // Returns Kotlin's Unit, the value of a function with no result.
        return kotlin.Unit.INSTANCE;
    }
}
