/*
 * Casts its argument to SearchItemClickResult and passes it to SearchScreen.ignoreClick, returning
 * that call's result.
 */
package app.compose;

import kotlin.jvm.functions.Function1;

import de.weldaro.ixvilin.searchplaces.SearchItemClickResult;

public final class SearchResultClickLambda implements Function1 {@Override
public final Object invoke(Object result) {
   return SearchScreen.ignoreClick((SearchItemClickResult)result);
}}
