/*
 * Binds a Context so that calling it with a position and a SearchItem returns
 * SearchScreen.itemText for that item.
 */
package app.compose;

import app.search.SearchItem;

import kotlin.jvm.functions.Function2;

import android.content.Context;

public final class ContextLambda implements Function2 {public final Context context;

public ContextLambda(Context context) {
   this.context = context;
}

@Override
public final Object invoke(Object position, Object item) {
   return SearchScreen.itemText(this.context, (Integer)position, (SearchItem)item);
}}
