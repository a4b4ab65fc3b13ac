/*
 * Binds the station screen's LinearLayout root to its toolbar, tab layout and content frame.
 * inflate creates the tree detached, optionally attaches it to parent, then bind looks up the
 * three children by id and throws a NullPointerException with the resource name of the first one
 * missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

/**
 * Typed access to the views of the station_host layout: the toolbar, the tab bar and the frame
 * that shows the selected tab.
 */
public final class StationHostBinding {
  private final LinearLayout rootView;

  public final FrameLayout tabContent;

  public final TabLayout tabLayout;

  public final ToolbarView toolbar;

  private StationHostBinding(LinearLayout rootView, FrameLayout tabContent, TabLayout tabLayout,
      ToolbarView toolbar) {
    this.rootView = rootView;
    this.tabContent = tabContent;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static StationHostBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.station_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StationHostBinding bind(View rootView) {
    int id;
    // Lookups run in the order tabContent, tab_layout, toolbar, so when several views are missing
    // the message names the earliest.
    missingId: {
      id = R.id.tabContent;
      FrameLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      // This id is snake_case (tab_layout) while the other two are camelCase; the field is
      // tabLayout either way.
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

      // The cast needs the layout's root to be a LinearLayout.
      return new StationHostBinding((LinearLayout) rootView, tabContent, tabLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
