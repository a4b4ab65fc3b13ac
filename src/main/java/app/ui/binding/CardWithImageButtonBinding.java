/*
 * Binds the card_with_image_button layout, whose root must be a MaterialCardView holding an image,
 * an image button and a title text. inflate builds the view tree, adds it to the parent only on
 * request, then passes the root to bind. bind resolves the three children in a fixed order and
 * either returns a binding holding them or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class CardWithImageButtonBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView textView;

  private CardWithImageButtonBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageView, @NonNull ImageButton imageButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageButton = imageButton;
    this.textView = textView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWithImageButtonBinding bind(@NonNull View rootView) {
    // The ID being searched is recorded before each lookup, so the code after the labelled block
    // can turn it into a resource name for the error.
    int id;
    missingId: {
      id = R.id.plantImageView;
      ImageView imageView = ViewFinder.findView(rootView, R.id.plantImageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.moreInfoView;
      ImageButton imageButton = ViewFinder.findView(rootView, R.id.moreInfoView);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView textView = ViewFinder.findView(rootView, R.id.titleTextView);
      if (textView == null) {
        break missingId;
      }

      // Only reached when image, button and title all exist; the root must be a MaterialCardView
      // or the cast throws ClassCastException.
      return new CardWithImageButtonBinding((MaterialCardView) rootView, imageView, imageButton,
          textView);
    }
    // getResourceName turns the numeric ID into its package:type/entry string, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardWithImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with the parent's layout params; with attachToParent true it
    // is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.card_with_image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
