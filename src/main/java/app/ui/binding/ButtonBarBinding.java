/*
 * Inflates or wraps the button_bar layout and exposes its LinearLayout root and its one required
 * Button. inflate builds the view tree and hands it to bind, which throws before any binding is
 * made if the button lookup returns null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class ButtonBarBinding {
  private final LinearLayout rootView;

  public final Button button;

  private ButtonBarBinding(LinearLayout rootView, Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent supply only the layout parameters, and attaching happens
    // separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.button_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonBarBinding bind(View rootView) {
      int failingViewId;
      Button button;failingViewId = R.id.button;
      button = ViewFinder.findView(rootView, R.id.button);
      if (button == null) throw new NullPointerException("Missing required view with ID: "
    .concat(rootView.getResources().getResourceName(failingViewId)));return new ButtonBarBinding((LinearLayout) rootView, button);
  }
}
