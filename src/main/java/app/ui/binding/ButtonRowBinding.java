/*
 * Wraps the views of the button_with_layout layout: inflate builds the tree and hands its root to
 * bind, which finds the image button, inner layout and text view by ID in that order. If any of
 * them is absent, bind stops at the first missing one and throws an error naming it. The resulting
 * object only holds those references, and getRoot returns the LinearLayout root.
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

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class ButtonRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textView;

  private ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull ImageButton imageButton,
      @NonNull LinearLayout layout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.layout = layout;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup returns null and the labelled block is left,
    // id still holds the failing ID. For example, a missing R.id.linearLayout gives an exception
    // naming linearLayout, not the image button.
    int id;
    missingId: {
      id = R.id.imageBtn;
      ImageButton imageButton = ViewFinder.findView(rootView, R.id.imageBtn);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout layout = ViewFinder.findView(rootView, R.id.linearLayout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.rowText;
      TextView textView = ViewFinder.findView(rootView, R.id.rowText);
      if (textView == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here, after all three children were found.
      return new ButtonRowBinding((LinearLayout) rootView, imageButton, layout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params for
    // that parent type without adding it; the addView below does the attaching only when asked,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.button_with_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
