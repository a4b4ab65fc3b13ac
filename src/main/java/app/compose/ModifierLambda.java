/*
 * Captures a Modifier, a MoreResultsItem, a no-argument callback and a flags int, and on each
 * invoke with a composer and change mask passes them all, in that order, to
 * SearchScreen.moreResultsItem.
 */
package app.compose;

import app.search.SearchItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;

public final class ModifierLambda implements Function2 {public final Modifier modifier;
public final SearchItem.MoreResultsItem style;
public final Function0 content;
public final int flags;

public ModifierLambda(Modifier modifier, SearchItem.MoreResultsItem style, Function0 content, int flags) {
   this.modifier = modifier;
   this.style = style;
   this.content = content;
   this.flags = flags;
}

@Override
public final Object invoke(Object composer, Object changed) {
   return SearchScreen.moreResultsItem(this.modifier, this.style, this.content, this.flags, (Composer)composer, (Integer)changed);
}}
