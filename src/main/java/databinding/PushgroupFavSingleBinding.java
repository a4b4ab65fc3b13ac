/*
 * Binds a row layout with a LinearLayout root to its two images and two texts. inflate builds the
 * row detached, adds it to parent only when attachToParent is true, and hands the root to bind,
 * which looks the four children up by id in field order and throws a NullPointerException naming
 * the first id not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

/**
 * Typed access to one place row of a push group (pushgroup_fav_single): the remove icon, the
 * place's icon, its name and its subtitle.
 */
public final class PushgroupFavSingleBinding {
  private final LinearLayout rootView;

  public final ImageView imageViewOne;

  public final ImageView imageViewTwo;

  public final TextView textViewOne;

  public final TextView textViewTwo;

  private PushgroupFavSingleBinding(LinearLayout rootView, ImageView imageViewOne,
      ImageView imageViewTwo, TextView textViewOne, TextView textViewTwo) {
    this.rootView = rootView;
    this.imageViewOne = imageViewOne;
    this.imageViewTwo = imageViewTwo;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PushgroupFavSingleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pushgroup_fav_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PushgroupFavSingleBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's id,
    // skipping the constructor.
    missingId: {
      // The ids here are snake_case while the fields are camelCase, e.g. R.id.image_view_one fills
      // imageViewOne.
      id = R.id.image_view_one;
      ImageView imageViewOne = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOne == null) {
        break missingId;
      }

      id = R.id.image_view_two;
      ImageView imageViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTwo == null) {
        break missingId;
      }

      id = R.id.text_view_one;
      TextView textViewOne = ViewBindings.findChildViewById(rootView, id);
      if (textViewOne == null) {
        break missingId;
      }

      id = R.id.text_view_two;
      TextView textViewTwo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTwo == null) {
        break missingId;
      }

      // All four children were found; the root must be a LinearLayout for this cast to succeed.
      return new PushgroupFavSingleBinding((LinearLayout) rootView, imageViewOne, imageViewTwo,
          textViewOne, textViewTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
