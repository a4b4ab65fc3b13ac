/*
 * Binds a panel layout with a LinearLayout root to a title and two nested LinearLayout panels.
 * inflate builds the views and calls bind, which looks up the title and then the left and right
 * panels, and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class LinearPanelBinding {
  private final LinearLayout rootView;

  public final LinearLayout leftPanel;

  public final LinearLayout rightPanel;

  public final TextView title;

  private LinearPanelBinding(LinearLayout rootView, LinearLayout leftPanel,
      LinearLayout rightPanel, TextView title) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order decides the error text: with panel_title and right_panel both absent, only
   * panel_title is named. rootView must be a LinearLayout for the cast.
   */
  public static LinearPanelBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.panel_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      return new LinearPanelBinding((LinearLayout) rootView, leftPanel, rightPanel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The inflater is told not to attach, so it returns the layout root. addView then attaches it
   * when asked, which needs a non-null parent.
   */
  @NonNull
  public static LinearPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linear_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
