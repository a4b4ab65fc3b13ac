/*
 * Gives typed access to an inline error view, a floating loading view and a WebView under one
 * FrameLayout root. There is no inflate method here, so callers inflate the layout themselves and
 * pass its root to bind. bind returns a binding only when all three children are found.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.InlineErrorView;

public final class ErrorLoadingWebBinding {
  private final FrameLayout rootView;

  public final InlineErrorView errorView;

  public final FloatingLoadingView loadingView;

  public final WebView webView;

  private ErrorLoadingWebBinding(FrameLayout rootView, InlineErrorView errorView,
      FloatingLoadingView loadingView, WebView webView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.webView = webView;
  }

  /**
   * rootView must be a FrameLayout for the final cast. All three children are required; with both
   * the error and web views missing, the message names error_view because it is checked first.
   */
  public static ErrorLoadingWebBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.error_view;
      InlineErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ErrorLoadingWebBinding((FrameLayout) rootView, errorView, loadingView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
