/*
 * A no-argument function that passes its wrapped function to SearchScreen.invokeAction and returns
 * the result.
 */
package app.compose;

import kotlin.jvm.functions.Function0;

public final class DelegatingSupplier implements Function0 {public final Function0 delegate;

public DelegatingSupplier(Function0 delegate) {
   this.delegate = delegate;
}

@Override
public final Object invoke() {
   return SearchScreen.invokeAction(this.delegate);
}}
