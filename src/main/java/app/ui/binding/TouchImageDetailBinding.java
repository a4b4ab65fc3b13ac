/*
 * Binds the touch_image_detail layout, a ConstraintLayout root holding a zoomable TouchImageView,
 * floating error and loading views, a back button, a button panel and three TextViews. It looks
 * children up by the same IDs as ToolbarContentBinding, under different field names, plus
 * error_view and loading_view. Either inflate overload creates the tree and calls bind. bind
 * checks all eight children and throws naming the first one missing, so every field is non-null in
 * a returned binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ortiz.touchview.TouchImageView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;

public final class TouchImageDetailBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the close_button ID; buttonPanel comes from content_panel.
   */
  public final ImageButton backButton;

  public final LinearLayout buttonPanel;

  public final FloatingErrorView errorView;

  /**
   * Found under subtitle_text; secondCaption comes from tv_footer and titleText from title_text.
   */
  public final TextView firstCaption;

  public final FloatingLoadingView loadingView;

  /**
   * Found under logo_image. If the view with that ID is of another type, the assignment in bind
   * fails with a ClassCastException.
   */
  public final TouchImageView photoView;

  public final TextView secondCaption;

  public final TextView titleText;

  private TouchImageDetailBinding(ConstraintLayout rootView, ImageButton backButton,
      LinearLayout buttonPanel, FloatingErrorView errorView, TextView firstCaption,
      FloatingLoadingView loadingView, TouchImageView photoView, TextView secondCaption,
      TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonPanel = buttonPanel;
    this.errorView = errorView;
    this.firstCaption = firstCaption;
    this.loadingView = loadingView;
    this.photoView = photoView;
    this.secondCaption = secondCaption;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks subtitle_text, error_view, loading_view, close_button, content_panel, logo_image,
   * title_text and tv_footer in that order. For example, with loading_view and close_button both
   * absent, the message names loading_view.
   */
  public static TouchImageDetailBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.subtitle_text;
      TextView firstCaption = ViewBindings.findChildViewById(rootView, id);
      if (firstCaption == null) {
        break missingId;
      }

      id = R.id.error_view;
      FloatingErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_panel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.logo_image;
      TouchImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView secondCaption = ViewBindings.findChildViewById(rootView, id);
      if (secondCaption == null) {
        break missingId;
      }

      return new TouchImageDetailBinding((ConstraintLayout) rootView, backButton, buttonPanel,
          errorView, firstCaption, loadingView, photoView, secondCaption, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and no attaching, leaving the caller to place getRoot().
   */
  @NonNull
  public static TouchImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TouchImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root for bind. addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.touch_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
