/*
 * Stateless Kotlin Function1 that casts its argument to PrognoseGraphClickResult and returns
 * StationGraphPopupView.mapClickResult's result.
 */
package de.weldaro.ixvilin.views;

import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult;

public final class StationGraphClickMapper implements Function1 {
   @Override
   public final Object invoke(Object clickResult) {
      return StationGraphPopupView.mapClickResult((PrognoseGraphClickResult) clickResult);
   }
}
