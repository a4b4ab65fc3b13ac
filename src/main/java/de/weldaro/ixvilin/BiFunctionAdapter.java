/*
 * Two-argument function that casts its arguments to Composer and Integer before calling
 * HomescreenSearchComposables.invoke; other argument types throw ClassCastException.
 */
package de.weldaro.ixvilin;

import compose.Composer;
import functions.Function22;

public final class BiFunctionAdapter implements Function22 {
    public BiFunctionAdapter() {
        super();
    }

    @Override
    public final Object invoke(Object obj, Object i2) {
        return HomescreenSearchComposables.invoke((Composer) obj, ((Integer)i2).intValue());
    }
}
