/*
 * Binds a row layout with a LinearLayout root holding an icon and a label. inflate creates the
 * views from the layout resource and hands them to bind, which returns a binding only when both
 * children exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ImageTextRowBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView label;

  private ImageTextRowBinding(LinearLayout rootView, ImageView icon, TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The icon is checked before the label, so with both absent the message names icon. rootView
   * must be a LinearLayout for the final cast.
   */
  public static ImageTextRowBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ImageTextRowBinding((LinearLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates detached and attaches by hand so the returned root is the row itself. A non-null
   * parent is required when attachToParent is true.
   */
  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
