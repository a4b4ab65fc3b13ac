/*
 * Binds the text_row2 layout, a ConstraintLayout root with three required TextViews. inflate
 * creates the tree and may attach it to parent before bind resolves first_text, second_text and
 * third_text in that order. The first absent id aborts with a NullPointerException; otherwise the
 * private constructor stores all four views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class TextRowBinding2 {
  private final ConstraintLayout rootView;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  private TextRowBinding2(ConstraintLayout rootView, TextView firstText,
      TextView secondText, TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TextRowBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, while a null parent with false
    // inflates without layout params from a parent.
    View root = inflater.inflate(R.layout.text_row2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextRowBinding2 bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout makes this cast throw ClassCastException.
      return new TextRowBinding2((ConstraintLayout) rootView, firstText, secondText, thirdText);
    }
    // Reached only by a break, so id names the missing TextView, for example R.id.third_text when
    // the first two were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
