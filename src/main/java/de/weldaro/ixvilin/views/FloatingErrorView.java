/*
 * Fading overlay that shows an error with a retry button. A click goes through retry, which may
 * send the user to the system connectivity panel instead. Otherwise retry hides the overlay and
 * then runs the callback stored by setRetryCallback.
 */
package de.weldaro.ixvilin.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import de.weldaro.ixvilin.util.ContextUtils;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.NetworkModePrefs;
import de.weldaro.ixvilin.util.ThrottleGuard;

public class FloatingErrorView extends FadingFrameLayout {

  private Runnable retryCallback = null;

  public FloatingErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  void retry(View v) {
    // Throttled clicks are dropped before anything else happens.
    if (ThrottleGuard.isThrottled()) {
      return;
    }

    // On Android 10 and later with no network, the connectivity panel opens and the method
    // returns, leaving the overlay up and the callback not run. Without a hosting activity it
    // falls through to the normal retry.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !NetworkModePrefs.isNetworkConnected(getContext())) {
      Activity activity = ContextUtils.findActivity(getContext());
      if (activity != null) {
        activity.startActivityForResult(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY), 13);
        return;
      }
    }
    hide();

    if (retryCallback != null) {
      retryCallback.run();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.d_floating_error_view;
  }

  @Override
  protected void initViews() {
    findViewById(R.id.d_error_retry).setOnClickListener(v -> retry(v));
  }

  public boolean isErrorVisible() {
    return !isHiddenOrInvisible();
  }

  public void hideError() {
    hide();
  }

  /** Back to the start state: hidden, e.g. when the screen pauses or retries everything. */
  public void reset() {
    hide();
  }

  public void setRetryCallback(Runnable callback) {
    retryCallback = callback;
  }

  /**
   * Stores the callback first, then reveals the overlay.
   */
  public void setRetryCallbackAndRefresh(Runnable callback) {
    setRetryCallback(callback);
    show();
  }
}
