/*
 * Binds the recycler_screen layout, whose LinearLayout root holds a RecyclerView with id recycler
 * and a ToolbarView. It has the same shape as the list_screen binding but inflates a different
 * layout and looks up a different list id. inflate builds the tree and may attach it, and bind
 * checks both children before constructing the binding.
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

public final class RecyclerScreenBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  public final ToolbarView toolbar;

  private RecyclerScreenBinding(LinearLayout rootView, RecyclerView recyclerView,
      ToolbarView toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters here even though nothing is attached yet; the addView
    // below runs only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerScreenBinding bind(View rootView) {
      int failingViewId;
      // Each lookup records its id so the error below can name the first missing view.
      missingId: {
      RecyclerView recyclerView;failingViewId = R.id.recycler;
      recyclerView = ViewFinder.findView(rootView, R.id.recycler);
      if (recyclerView == null) break missingId;ToolbarView toolbar;failingViewId = R.id.toolbar;
      toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      // Both lookups succeeded at this point; the cast to LinearLayout throws ClassCastException
      // if bind was given another kind of view.
      if (toolbar == null) break missingId;return new RecyclerScreenBinding((LinearLayout) rootView, recyclerView, toolbar);
      }
    String missingView = rootView.getResources().getResourceName(failingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
