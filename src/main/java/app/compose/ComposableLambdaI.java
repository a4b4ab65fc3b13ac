/*
 * Holds eight values captured when it is built and, each time it is invoked with a composer and a
 * change mask, passes them unchanged to SearchScreen.searchScaffold along with those two
 * arguments.
 */
package app.compose;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

public final class ComposableLambdaI implements Function2 {public final Function2 content;
public final State query;
public final MutableState state;
public final FocusRequester focusRequester;
public final Function1 onSearch;
public final State results;
public final Function1 onClick;
public final Function1 onDismiss;

public ComposableLambdaI(Function2 content, State query, MutableState state, FocusRequester focusRequester, Function1 onSearch, State results, Function1 onClick, Function1 onDismiss) {
   this.content = content;
   this.query = query;
   this.state = state;
   this.focusRequester = focusRequester;
   this.onSearch = onSearch;
   this.results = results;
   this.onClick = onClick;
   this.onDismiss = onDismiss;
}

@Override
public final Object invoke(Object composer, Object changed) {
   // The two untyped arguments are cast to Composer and Integer, so invoking with other types
   // throws ClassCastException; the result is whatever searchScaffold returns.
   return SearchScreen.searchScaffold(this.content, this.query, this.state, this.focusRequester, this.onSearch, this.results, this.onClick, this.onDismiss, (Composer)composer, (Integer)changed);
}}
