/*
 * Passes an image-loading error to HomescreenAdapter.onZoneLoadError, together with the adapter
 * and fragment fixed at construction. The callback holds nothing beyond those two final
 * references.
 */
package app.homescreen.listeners;

import app.loader.ImageTask;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class ZoneLoadErrorCallback implements ImageTask.ErrorListener {
  public final HomescreenAdapter adapter;

  public final HomescreenFragment fragment;

  public ZoneLoadErrorCallback(HomescreenAdapter adapter, HomescreenFragment fragment) {
    this.adapter = adapter;
    this.fragment = fragment;
  }

  @Override
  public final void onError(Exception exception) {
    HomescreenAdapter.onZoneLoadError(adapter, fragment, exception);
  }
}
