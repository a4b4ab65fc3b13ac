package app.homescreen.listeners;

import app.loader.ImageTask;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

/**
 * Image-load error callback; it keeps the adapter and fragment so the forecast error handler has
 * context.
 */
public final class ForecastLoadErrorCallback implements ImageTask.ErrorListener {
  public final HomescreenAdapter adapter;

  public final HomescreenFragment fragment;

  public ForecastLoadErrorCallback(HomescreenAdapter adapter, HomescreenFragment fragment) {
    this.adapter = adapter;
    this.fragment = fragment;
  }

  @Override
  public final void onError(Exception exception) {
    HomescreenAdapter.onForecastLoadError(adapter, fragment, exception);
  }
}
