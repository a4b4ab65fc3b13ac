/*
 * Captures nine values, among them an expanded flag, a flags int and a result limit, and on each
 * invoke forwards them with the composer and change mask to SearchScreen.searchScreenEntry.
 */
package app.compose;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.State;

public final class ComposableLambdaJ implements Function2 {public final Function2 content;
public final State query;
public final Function1 onSearch;
public final Function1 onItemClick;
public final Function1 onDismiss;
public final State results;
public final boolean expanded;
public final int flags;
public final int maxResults;

public ComposableLambdaJ(Function2 content, State query, Function1 onSearch, Function1 onItemClick, Function1 onDismiss, State results, boolean expanded, int flags, int maxResults) {
   this.content = content;
   this.query = query;
   this.onSearch = onSearch;
   this.onItemClick = onItemClick;
   this.onDismiss = onDismiss;
   this.results = results;
   this.expanded = expanded;
   this.flags = flags;
   this.maxResults = maxResults;
}

@Override
public final Object invoke(Object composer, Object changed) {
   // The primitive fields were fixed at construction, so a different expanded state or limit needs
   // a new instance; composer and changed are cast to Composer and Integer.
   return SearchScreen.searchScreenEntry(this.content, this.query, this.onSearch, this.onItemClick, this.onDismiss, this.results, this.expanded, this.flags, this.maxResults, (Composer)composer, (Integer)changed);
}}
