/*
 * A three-argument function for a column-scoped slot: it keeps seven captured values and, when
 * invoked with a scope, composer and change mask, passes all of them to
 * SearchScreen.searchScreenBody.
 */
package app.compose;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import androidx.compose.foundation.layout.ColumnScope;

public final class ComposableLambdaL implements Function3 {public final State query;
public final MutableState state;
public final FocusRequester focusRequester;
public final Function1 onSearch;
public final State results;
public final Function1 onItemClick;
public final Function1 onDismiss;

public ComposableLambdaL(State query, MutableState state, FocusRequester focusRequester, Function1 onSearch, State results, Function1 onItemClick, Function1 onDismiss) {
   this.query = query;
   this.state = state;
   this.focusRequester = focusRequester;
   this.onSearch = onSearch;
   this.results = results;
   this.onItemClick = onItemClick;
   this.onDismiss = onDismiss;
}

@Override
public final Object invoke(Object scope, Object composer, Object changed) {
   // The first argument is cast to ColumnScope, so this instance fits only where a column scope is
   // supplied; the captured values go first and the three call arguments last.
   return SearchScreen.searchScreenBody(this.query, this.state, this.focusRequester, this.onSearch, this.results, this.onItemClick, this.onDismiss, (ColumnScope)scope, (Composer)composer, (Integer)changed);
}}
