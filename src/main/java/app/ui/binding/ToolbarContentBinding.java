/*
 * Binds the activity_toolbar_content layout, a ConstraintLayout root holding a close button, a
 * content panel, a logo image and three TextViews. Either inflate overload builds the tree and
 * calls bind. bind checks six children in a fixed order and throws naming the first missing one,
 * so a returned binding has no null fields. The one-argument inflate produces a detached root that
 * the caller must place itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ToolbarContentBinding {
  private final ConstraintLayout rootView;

  public final ImageButton closeButton;

  public final LinearLayout contentPanel;

  public final ImageView logoImage;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Found under the tv_footer ID.
   */
  public final TextView footerText;

  private ToolbarContentBinding(ConstraintLayout rootView, ImageButton closeButton,
      LinearLayout contentPanel, ImageView logoImage, TextView subtitleText, TextView titleText,
      TextView footerText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentPanel = contentPanel;
    this.logoImage = logoImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.footerText = footerText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order is subtitle, close button, content panel, logo, title, then footer, not
   * constructor order. For example, with title_text and close_button both absent, the error names
   * close_button.
   */
  public static ToolbarContentBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_panel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ToolbarContentBinding((ConstraintLayout) rootView, closeButton, contentPanel,
          logoImage, subtitleText, titleText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent and no attaching, so the root gets no parent layout params and is not
   * added anywhere.
   */
  @NonNull
  public static ToolbarContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root instead of parent. Attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_toolbar_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
