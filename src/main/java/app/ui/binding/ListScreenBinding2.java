/*
 * Binds the list_screen layout, exposing a RecyclerView with id list and a ToolbarView under a
 * LinearLayout root. inflate creates the tree and may attach it, then bind checks the list before
 * the toolbar and throws naming whichever one is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class ListScreenBinding2 {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final ToolbarView toolbar;

  private ListScreenBinding2(LinearLayout rootView, RecyclerView recyclerView, ToolbarView toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached so that attachToParent alone decides attachment, and a null
    // parent is accepted only when that flag is false.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding2 bind(View rootView) {
      int failingViewId;
      // Each lookup records its id so the error below can name the first missing view.
      missingId: {
      // The field is named recyclerView but its id is list, so a missing list view is reported as
      // list in the error message.
      RecyclerView recyclerView;failingViewId = R.id.list;
      recyclerView = ViewFinder.findView(rootView, R.id.list);
      if (recyclerView == null) break missingId;ToolbarView toolbar;failingViewId = R.id.toolbar;
      toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      if (toolbar == null) break missingId;return new ListScreenBinding2((LinearLayout) rootView, recyclerView, toolbar);
      }
    String missingView = rootView.getResources().getResourceName(failingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
