/*
 * Binds the item_text_image layout: a ConstraintLayout root with a title TextView, an ImageView
 * and a subtitle TextView. inflate produces the tree detached and attaches it only on request.
 * bind resolves the children in the order title, image, subtitle, and throws on the first one that
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class ItemTextImageBinding {
  private final ConstraintLayout rootView;

  public final TextView titleView;

  public final ImageView imageView;

  public final TextView subtitleView;

  private ItemTextImageBinding(ConstraintLayout rootView, TextView titleView, ImageView imageView,
      TextView subtitleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.imageView = imageView;
    this.subtitleView = subtitleView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemTextImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With false, parent only supplies the root's layout parameters, and the explicit addView
    // below does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_text_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTextImageBinding bind(View rootView) {
      int failingViewId;
      // Each lookup records its id so the error below can name the first missing view.
      missingId: {
      TextView titleView;failingViewId = R.id.titleView;
      titleView = ViewFinder.findView(rootView, R.id.titleView);
      // A missing image is reported only after the title has been found, because the title lookup
      // comes first.
      if (titleView == null) break missingId;ImageView imageView;failingViewId = R.id.imageView;
      imageView = ViewFinder.findView(rootView, R.id.imageView);
      if (imageView == null) break missingId;TextView subtitleView;failingViewId = R.id.subtitleView;
      subtitleView = ViewFinder.findView(rootView, R.id.subtitleView);
      // The ids here are camelCase (titleView, imageView, subtitleView), so renaming one in the
      // layout means changing both its lookup and its failingViewId assignment.
      if (subtitleView == null) break missingId;return new ItemTextImageBinding((ConstraintLayout) rootView, titleView,
          imageView, subtitleView);
      }
    String missingView = rootView.getResources().getResourceName(failingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
