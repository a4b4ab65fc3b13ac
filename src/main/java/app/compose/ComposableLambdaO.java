/*
 * Captures the suggestion list, the query text, two suggestion callbacks, a ColumnScope and a
 * flags int, then forwards them with the composer and change mask to SearchScreen.suggestions on
 * each invoke.
 */
package app.compose;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import java.util.List;

import androidx.compose.foundation.layout.ColumnScope;

public final class ComposableLambdaO implements Function2 {public final Function1 onSuggestionClick;
public final Function1 onSuggestionTap;
public final List suggestions;
public final String query;
public final ColumnScope scope;
public final int flags;

public ComposableLambdaO(Function1 onSuggestionClick, Function1 onSuggestionTap, List suggestions, String query, ColumnScope scope, int flags) {
   this.onSuggestionClick = onSuggestionClick;
   this.onSuggestionTap = onSuggestionTap;
   this.suggestions = suggestions;
   this.query = query;
   this.scope = scope;
   this.flags = flags;
}

@Override
public final Object invoke(Object composer, Object changed) {
   // The column scope is fixed at construction rather than supplied by the caller, unlike the
   // three-argument wrappers.
   return SearchScreen.suggestions(this.onSuggestionClick, this.onSuggestionTap, this.suggestions, this.query, this.scope, this.flags, (Composer)composer, (Integer)changed);
}}
