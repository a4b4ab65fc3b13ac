/*
 * Binds a layout with a LinearLayout root that holds a content frame, a TabLayout and a toolbar
 * view. inflate builds it from R.layout.tabbed_toolbar and calls bind, which resolves the three
 * ids in order and throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

public final class TabbedToolbarBinding {
  private final LinearLayout rootView;

  public final FrameLayout contentFrame;

  public final TabLayout tabs;

  public final ToolbarView toolbar;

  /**
   * The parameters are renamed on assignment: frameLayout becomes contentFrame and tabLayout
   * becomes tabs.
   */
  private TabbedToolbarBinding(LinearLayout rootView, FrameLayout frameLayout,
      TabLayout tabLayout, ToolbarView toolbar) {
    this.rootView = rootView;
    this.contentFrame = frameLayout;
    this.tabs = tabLayout;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TabbedToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params from parent; the root is added
    // only below and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.tabbed_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabbedToolbarBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The seal_frame id is exposed as the field contentFrame.
      id = R.id.seal_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root makes this cast throw ClassCastException.
      return new TabbedToolbarBinding((LinearLayout) rootView, frameLayout, tabLayout, toolbar);
    }
    // id holds whichever of seal_frame, tab_layout or toolbar was the first not found, and its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
