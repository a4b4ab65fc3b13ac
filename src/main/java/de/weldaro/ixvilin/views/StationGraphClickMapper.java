package de.weldaro.ixvilin.views;

import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphClickResult;

/**
 * Maps a prognosis graph click result to the popup view's representation.
 */
public final class StationGraphClickMapper implements F7.l_2 {
   @Override
   public final Object n(Object clickResult) {
      return StationGraphPopupView.mapClickResult((PrognoseGraphClickResult) clickResult);
   }
}
