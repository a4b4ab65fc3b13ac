/*
 * Binds the search screen. inflate expands R.layout.fragment_search_screen and calls bind. bind
 * resolves seven views in field order: title, search field, result list, clear button, container,
 * progress bar and toolbar. Each lookup sets id first, so the first null result breaks out and the
 * trailing code throws a NullPointerException with that view's resource name. The root is cast to
 * LinearLayout and the binding built only when every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;
import viewutil.ViewFinder;

public final class SearchScreenBinding {
  private final LinearLayout rootView;

  public final TextView titleView;

  public final EditText searchField;

  /**
   * Looked up under R.id.searchList, not under an ID named list.
   */
  public final RecyclerView list;

  public final ImageButton clearButton;

  /**
   * Looked up under R.id.searchContainer.
   */
  public final LinearLayout container;

  public final ProgressBar progressBar;

  public final ToolbarView toolbar;

  private SearchScreenBinding(LinearLayout rootView, TextView titleView, EditText searchField,
      RecyclerView list, ImageButton clearButton, LinearLayout container, ProgressBar progressBar,
      ToolbarView toolbar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.searchField = searchField;
    this.list = list;
    this.clearButton = clearButton;
    this.container = container;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that params come from parent; the flag then decides whether
    // addView runs, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchScreenBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Order matters only for the message. With titleView and searchField present but no
    // searchList, id is R.id.searchList at the break and the thrown text ends with that resource
    // name.
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewFinder.findViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditText searchField = ViewFinder.findViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.searchList;
      RecyclerView list = ViewFinder.findViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageButton clearButton = ViewFinder.findViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout container = ViewFinder.findViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new SearchScreenBinding((LinearLayout) rootView, titleView, searchField, list,
          clearButton, container, progressBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
