/*
 * Binds the act_highscore layout, a LinearLayout root holding a ToolbarView and a content
 * FrameLayout. inflate builds the views and calls bind, which requires both children and throws
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

public final class ToolbarFrameBinding {
  private final LinearLayout rootView;

  /**
   * Found under the highscore_content_frame ID.
   */
  public final FrameLayout contentFrame;

  public final ToolbarView toolbar;

  private ToolbarFrameBinding(LinearLayout rootView, FrameLayout contentFrame,
      ToolbarView toolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The content frame is checked before the toolbar, so with both absent the message names
   * highscore_content_frame. rootView must be a LinearLayout.
   */
  public static ToolbarFrameBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.highscore_content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarFrameBinding((LinearLayout) rootView, contentFrame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolbarFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself for bind. attachToParent true then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.act_highscore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
