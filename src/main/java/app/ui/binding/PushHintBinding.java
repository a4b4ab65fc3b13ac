/*
 * Wraps one included hint box. bind finds its message text and button inside the given include
 * root and returns them as typed fields, and it throws if either is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

/**
 * One hint box of the push settings (no Play Services, notifications not allowed): a message and a
 * button, included twice in push_settings.
 */
public final class PushHintBinding {
  private final LinearLayout rootView;

  public final TextView message;

  public final Button button;

  private PushHintBinding(LinearLayout rootView, TextView message, Button button) {
    this.rootView = rootView;
    this.message = message;
    this.button = button;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PushHintBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so the exception after the block can name the view that was
    // not found; message is checked before button.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The include's root must be a LinearLayout for this cast.
      return new PushHintBinding((LinearLayout) rootView, message, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
