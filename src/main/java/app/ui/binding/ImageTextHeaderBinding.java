/*
 * Binds a header layout with a ConstraintLayout root holding a caption, two images and an included
 * sub-layout, which is wrapped in its own IncludeRootBinding. inflate turns the layout resource
 * into views and calls bind. bind resolves the included view first, then the images and the
 * caption, and throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ImageTextHeaderBinding {
  private final ConstraintLayout rootView;

  public final TextView caption;

  /**
   * Nested binding whose getRoot is the included view found under included_header.
   */
  public final IncludeRootBinding includedHeader;

  public final ImageView firstImage;

  public final ImageView secondImage;

  private ImageTextHeaderBinding(ConstraintLayout rootView, TextView caption,
      IncludeRootBinding includedHeader, ImageView firstImage, ImageView secondImage) {
    this.rootView = rootView;
    this.caption = caption;
    this.includedHeader = includedHeader;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageTextHeaderBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.included_header;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // The null check above must come first, because IncludeRootBinding.bind would otherwise
      // throw with only the parameter name instead of the missing resource name.
      IncludeRootBinding binding_includedHeader = IncludeRootBinding.bind(includedHeader);

      id = R.id.image_first;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.image_second;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new ImageTextHeaderBinding((ConstraintLayout) rootView, caption,
          binding_includedHeader, firstImage, secondImage);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes false to the inflater so the layout root, not parent, comes back for bind.
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ImageTextHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
