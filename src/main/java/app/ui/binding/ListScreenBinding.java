/*
 * Gives typed access to the list screen. inflate expands R.layout.fragment_list_screen and passes
 * the root to bind, which finds the error view, loading view, recycler list and toolbar in that
 * order. The first missing view is reported through a NullPointerException carrying its resource
 * name. When all of them exist, they are stored together with the root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.ToolbarView;
import viewutil.ViewFinder;

public final class ListScreenBinding {
  /**
   * getRoot returns this same view, the top of the tree that the public fields point into.
   */
  private final LinearLayout rootView;

  public final FloatingErrorView errorView;

  public final FloatingLoadingView loadingView;

  public final RecyclerView list;

  public final ToolbarView toolbar;

  private ListScreenBinding(LinearLayout rootView, FloatingErrorView errorView,
      FloatingLoadingView loadingView, RecyclerView list, ToolbarView toolbar) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.list = list;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; addView below attaches only when asked, and
    // throws on a null parent in that case.
    View root = inflater.inflate(R.layout.fragment_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListScreenBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.errorView;
      FloatingErrorView errorView = ViewFinder.findViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FloatingLoadingView loadingView = ViewFinder.findViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Here the field and its ID share the name list, unlike SearchScreenBinding, where list
      // comes from R.id.searchList.
      id = R.id.list;
      RecyclerView list = ViewFinder.findViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ListScreenBinding((LinearLayout) rootView, errorView, loadingView, list, toolbar);
    }
    // Reached only through a break; id then holds the first ID whose lookup returned null, for
    // example R.id.loadingView when the error view exists but the loading view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
