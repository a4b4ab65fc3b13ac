/*
 * Keeps one ViewState and, when invoked with an animated-visibility scope, composer and change
 * mask, hands them with that state to SearchScreen.animatedContent.
 */
package app.compose;

import androidx.compose.animation.AnimatedVisibilityScope;
import de.weldaro.ixvilin.state.ViewState;

import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.Composer;

public final class ComposableLambdaM implements Function3 {public final ViewState viewState;

public ComposableLambdaM(ViewState viewState) {
   this.viewState = viewState;
}

@Override
public final Object invoke(Object scope, Object composer, Object changed) {
   return SearchScreen.animatedContent(this.viewState, (AnimatedVisibilityScope)scope, (Composer)composer, (Integer)changed);
}}
