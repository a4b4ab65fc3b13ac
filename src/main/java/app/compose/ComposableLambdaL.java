package app.compose;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;

import I.p1_2;
import I.q0_2;

import y.s_2;

/**
 * Three-argument composable lambda: captures the search state and callbacks and takes a scope,
 * composer and flags on each call.
 */
public final class ComposableLambdaL implements Function3 {public final p1_2 query;
public final q0_2 state;
public final androidx.compose.ui.focus.l_2 focusRequester;
public final Function1 onSearch;
public final p1_2 results;
public final Function1 onItemClick;
public final Function1 onDismiss;

public ComposableLambdaL(p1_2 query, q0_2 state, androidx.compose.ui.focus.l_2 focusRequester, Function1 onSearch, p1_2 results, Function1 onItemClick, Function1 onDismiss) {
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
   return SearchScreen.searchScreenBody(this.query, this.state, this.focusRequester, this.onSearch, this.results, this.onItemClick, this.onDismiss, (s_2)scope, (Composer)composer, (Integer)changed);
}}
