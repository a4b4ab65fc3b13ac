/*
 * Binds a one-line row: inflate expands R.layout.text_row, and bind requires a single text view
 * under R.id.text inside a LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.weldaro.ixvilin.R;
import viewutil.ViewFinder;

public final class TextRowBinding {
  private final LinearLayout rootView;

  public final TextView text;

  private TextRowBinding(LinearLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TextRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextRowBinding bind(View rootView) {
    // Set before the lookup so that the error path below can name R.id.text when it is missing.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewFinder.findViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // FrameBinding calls this on its included section view, so a missing text view or a wrong
      // root type surfaces as an exception from that outer bind.
      return new TextRowBinding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
