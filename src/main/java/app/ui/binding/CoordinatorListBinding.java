/*
 * Holds the views of the coordinator_list screen: a compose host, a floating error view, a list,
 * an extended floating button and a toolbar, all inside a CoordinatorLayout root. bind looks the
 * five children up in declaration order and stops at the first absent one, throwing with its
 * resource name. inflate inflates the layout against an optional parent and then calls bind. Once
 * built, the binding only hands out the references it was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class CoordinatorListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FloatingErrorView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ExtendedFloatingActionButton floatingButton;

  @NonNull
  public final ToolbarView toolbar;

  private CoordinatorListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView composeView, @NonNull FloatingErrorView errorView,
      @NonNull RecyclerView recyclerView, @NonNull ExtendedFloatingActionButton floatingButton,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.floatingButton = floatingButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorListBinding bind(@NonNull View rootView) {
    // All five checks share one exit: each sets id and breaks out of the labelled block on null,
    // so only the first missing view is reported, even when several are absent.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewFinder.findView(rootView, R.id.composeView);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.errorView;
      FloatingErrorView errorView = ViewFinder.findView(rootView, R.id.errorView);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findView(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // The button lives under R.id.button but is exposed as floatingButton; the lookup result is
      // assigned without a cast to ExtendedFloatingActionButton.
      id = R.id.button;
      ExtendedFloatingActionButton floatingButton = ViewFinder.findView(rootView, R.id.button);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every child is found, so a wrong root
      // type shows up as ClassCastException, not as a missing-ID message.
      return new CoordinatorListBinding((CoordinatorLayout) rootView, composeView, errorView,
          recyclerView, floatingButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CoordinatorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root comes back detached and the caller must add it; with
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.coordinator_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
