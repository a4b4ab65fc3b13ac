/*
 * A one-argument function over a LazyListScope: it keeps a result list, a Context and two click
 * callbacks, and when invoked with the scope passes them to SearchScreen.buildLazyResults. The
 * scope cast fails for any other argument type.
 */
package app.compose;

import kotlin.jvm.functions.Function1;

import android.content.Context;

import java.util.List;

import androidx.compose.foundation.lazy.LazyListScope;

public final class PlacesLambda implements Function1 {public final List results;
public final Context context;
public final Function1 onItemClick;
public final Function1 onPlaceClick;

public PlacesLambda(List results, Context context, Function1 onItemClick, Function1 onPlaceClick) {
   this.results = results;
   this.context = context;
   this.onItemClick = onItemClick;
   this.onPlaceClick = onPlaceClick;
}

@Override
public final Object invoke(Object scope) {
   return SearchScreen.buildLazyResults(this.results, this.context, this.onItemClick, this.onPlaceClick, (LazyListScope)scope);
}}
