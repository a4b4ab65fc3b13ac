/*
 * Binds frame_images, a FrameLayout root holding two image views and two text views. inflate
 * builds the layout and calls bind, which finds the four children by ID in order and throws naming
 * the first missing one. containerLayout is never looked up by ID, so it and getRoot return the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class FrameImagesBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewOne;

  @NonNull
  public final ImageView imageViewTwo;

  @NonNull
  public final TextView textViewOne;

  @NonNull
  public final TextView textViewTwo;

  /**
   * Same object as the root: changes to its children or layout params apply to the root too.
   */
  @NonNull
  public final FrameLayout containerLayout;

  private FrameImagesBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageViewOne,
      @NonNull ImageView imageViewTwo, @NonNull TextView textViewOne, @NonNull TextView textViewTwo,
      @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.imageViewOne = imageViewOne;
    this.imageViewTwo = imageViewTwo;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameImagesBinding bind(@NonNull View rootView) {
    // Four children are checked. A missing textView12, for example, leaves id at R.id.textView12
    // and yields an exception naming it, even though both images were found.
    int id;
    missingId: {
      id = R.id.imageView11;
      ImageView imageViewOne = ViewFinder.findView(rootView, R.id.imageView11);
      if (imageViewOne == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageViewTwo = ViewFinder.findView(rootView, R.id.imageView12);
      if (imageViewTwo == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textViewOne = ViewFinder.findView(rootView, R.id.textView11);
      if (textViewOne == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textViewTwo = ViewFinder.findView(rootView, R.id.textView12);
      if (textViewTwo == null) {
        break missingId;
      }

      // The root frame also serves as the container layout
      FrameLayout layout = (FrameLayout) rootView;
      // The root is cast to FrameLayout twice; the first cast, just above, already throws
      // ClassCastException for any other root type.
      return new FrameImagesBinding((FrameLayout) rootView, imageViewOne, imageViewTwo, textViewOne,
          textViewTwo, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FrameImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached against parent, then added to it only when attachToParent is true; parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.frame_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
