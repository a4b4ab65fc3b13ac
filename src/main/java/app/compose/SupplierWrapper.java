/*
 * No-argument function returning whatever SearchScreen.noOp returns.
 */
package app.compose;

import kotlin.jvm.functions.Function0;

public final class SupplierWrapper implements Function0 {@Override
public final Object invoke() {
   return SearchScreen.noOp();
}}
