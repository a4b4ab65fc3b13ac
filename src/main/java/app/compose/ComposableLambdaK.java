/*
 * Wraps one content function so that invoking it with a composer and change mask calls
 * SearchScreen.contentWrapper with that content.
 */
package app.compose;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class ComposableLambdaK implements Function2 {public final Function2 content;

public ComposableLambdaK(Function2 content) {
   this.content = content;
}

@Override
public final Object invoke(Object composer, Object changed) {
   return SearchScreen.contentWrapper(this.content, (Composer)composer, (Integer)changed);
}}
