/*
 * Wraps a card layout whose ConstraintLayout root holds a title, an action button and an image,
 * and gives typed access to each child after one lookup pass. The caller hands an already inflated
 * view to bind. bind checks every required child and either returns a filled binding or throws, so
 * a returned binding never holds a null child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ButtonImageCardBinding {
  private final ConstraintLayout rootView;

  public final Button actionButton;

  /**
   * Same object as the root returned by getRoot, since bind casts rootView for both fields.
   */
  public final ConstraintLayout container;

  public final ImageView image;

  public final TextView title;

  private ButtonImageCardBinding(ConstraintLayout rootView, Button actionButton,
      ConstraintLayout container, ImageView image, TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.container = container;
    this.image = image;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When several children are missing, only the first in lookup order is named: with both title
   * and image absent, the message names title. rootView must be a ConstraintLayout or the final
   * cast fails.
   */
  public static ButtonImageCardBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ButtonImageCardBinding((ConstraintLayout) rootView, actionButton, container,
          image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
