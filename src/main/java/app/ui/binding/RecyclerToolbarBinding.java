/*
 * Binds recycler_toolbar, a LinearLayout root holding a RecyclerView and a toolbar. inflate
 * inflates it and bind finds both children by ID, throwing with the name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class RecyclerToolbarBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.listView, not under an ID named recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarView toolbar;

  private RecyclerToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerToolbarBinding bind(@NonNull View rootView) {
    // If the list is missing, id is R.id.listView at the break and the toolbar is never searched.
    int id;
    missingId: {
      id = R.id.listView;
      RecyclerView recyclerView = ViewFinder.findView(rootView, R.id.listView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; other root types throw ClassCastException here.
      return new RecyclerToolbarBinding((LinearLayout) rootView, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching; addView runs only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.recycler_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
