/*
 * Binds the single_text layout, a ConstraintLayout root holding one message TextView, and can
 * inflate that layout before binding it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class SingleTextBinding2 {
  private final ConstraintLayout rootView;

  public final TextView messageText;

  private SingleTextBinding2(ConstraintLayout rootView, TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the binding directly in the found branch. The else branch breaks out so that the shared
   * error path below reports message_text by name. rootView must be a ConstraintLayout.
   */
  public static SingleTextBinding2 bind(View rootView) {
    // Looks up the required child; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText != null) {
        return new SingleTextBinding2((ConstraintLayout) rootView, messageText);
      } else {
        break missingId;
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without attaching so the returned view is the layout root. attachToParent true calls
   * addView on parent, which must then be non-null.
   */
  @NonNull
  public static SingleTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
