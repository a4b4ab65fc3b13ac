/*
 * Stateless function that calls SearchContent.contentA with the composer and change mask it is
 * given.
 */
package app.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class InvokeWrapperA implements Function2 {@Override
public final Object invoke(Object composer, Object changed) {
   return SearchContent.contentA((Composer)composer, (Integer)changed);
}}
