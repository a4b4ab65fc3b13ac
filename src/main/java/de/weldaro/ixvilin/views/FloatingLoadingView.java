/*
 * Fading loading overlay whose label switches between a loading text and an offline-mode
 * description, following NetworkModePrefs.isMeteredWithoutOutlook each time it is shown.
 */
package de.weldaro.ixvilin.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.NetworkModePrefs;

public class FloatingLoadingView extends FadingFrameLayout {

  private boolean wasOffline = false;

  public FloatingLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void initViews() {
    if (isInEditMode()) {
      return;
    }
    // Seeds the last seen state, so show rewrites the label only when the result changes. In edit
    // mode it stays false.
    wasOffline = NetworkModePrefs.isMeteredWithoutOutlook(getContext());
  }

  @Override
  public void show() {
    boolean offline = NetworkModePrefs.isMeteredWithoutOutlook(getContext());
    if (offline != wasOffline) {
      wasOffline = offline;
      if (wasOffline) {
        TextView tv = findViewById(R.id.d_floating_loading_view_label);
        // HTML collapses plain newlines, so they become br tags before parsing.
        tv.setText(Html.fromHtml(getResources().getString(R.string.d_offline_mode_desc).replace("\n", "<br>")));
      } else {
        TextView tv = findViewById(R.id.d_floating_loading_view_label);
        tv.setText(R.string.d_medium_loading);
      }
    }
    super.show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.d_progress_bar_medium;
  }
}
