/*
 * Stateless function that calls SearchContent.contentB with whatever composer and change mask it
 * receives.
 */
package app.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class InvokeWrapperB implements Function2 {@Override
public final Object invoke(Object composer, Object changed) {
   return SearchContent.contentB((Composer)composer, (Integer)changed);
}}
