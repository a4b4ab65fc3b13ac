/*
 * Turns the pollen settings layout into a holder of typed views. inflate builds the tree and
 * passes it to bind, which finds the four required children and packs them with the root. Any
 * missing child stops bind with an exception, so a returned holder never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.InlineErrorView;
import de.weldaro.ixvilin.views.ToolbarView;

/**
 * Holds the views of the pollen settings page (pollen_settings): toolbar, the error and loading
 * views of the save, and the container the pollen type rows are added to.
 */
public final class PollenSettingsBinding {
  private final LinearLayout rootView;

  public final ToolbarView toolbar;

  public final InlineErrorView errorView;

  public final FloatingLoadingView loadingView;

  public final LinearLayout rowContainer;

  private PollenSettingsBinding(LinearLayout rootView, ToolbarView toolbar,
      InlineErrorView errorView, FloatingLoadingView loadingView, LinearLayout rowContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.rowContainer = rowContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PollenSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root and not the
    // parent, then adds it by hand; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.pollen_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PollenSettingsBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break the code below the block knows which view was
    // missing; if several are absent, only the first in this order is reported.
    missingId: {
      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.errorView;
      InlineErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rowContainer;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new PollenSettingsBinding((LinearLayout) rootView, toolbar, errorView, loadingView,
          rowContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
