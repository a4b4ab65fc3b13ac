package app.compose;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import I.p1_2;
import I.q0_2;

/**
 * Captures the content, query, state, focus requester and callbacks for
 * SearchScreen.searchScaffold, so it can run later with only a composer and flags.
 */
public final class ComposableLambdaI implements Function2 {public final Function2 content;
public final p1_2 query;
public final q0_2 state;
public final androidx.compose.ui.focus.l_2 focusRequester;
public final Function1 onSearch;
public final p1_2 results;
public final Function1 onClick;
public final Function1 onDismiss;

public ComposableLambdaI(Function2 content, p1_2 query, q0_2 state, androidx.compose.ui.focus.l_2 focusRequester, Function1 onSearch, p1_2 results, Function1 onClick, Function1 onDismiss) {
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
   return SearchScreen.searchScaffold(this.content, this.query, this.state, this.focusRequester, this.onSearch, this.results, this.onClick, this.onDismiss, (Composer)composer, (Integer)changed);
}}
