/*
 * Binds the floating_views layout: a FrameLayout root holding an error view, a loading view and a
 * footer that gets its own nested FrameBinding. inflate creates the tree and may attach it. bind
 * then resolves the three ids in order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;

public final class FloatingViewsBinding {
  private final FrameLayout rootView;

  public final FloatingErrorView errorView;

  public final FloatingLoadingView loadingView;

  public final FrameBinding footer;

  private FloatingViewsBinding(FrameLayout rootView,
      FloatingErrorView errorView, FloatingLoadingView loadingView,
      FrameBinding footer) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.footer = footer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FloatingViewsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params, and the root is added below only when
    // attachToParent is true, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.floating_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FloatingViewsBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.error_view;
      FloatingErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer view is passed to FrameBinding.bind, so the footer field holds a FrameBinding
      // rather than the bare view.
      FrameBinding binding_footer = FrameBinding.bind(footer);

      return new FloatingViewsBinding((FrameLayout) rootView, errorView, loadingView,
          binding_footer);
    }
    // Only a break reaches this line; id then names the missing view, for example R.id.footer when
    // the first two lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
