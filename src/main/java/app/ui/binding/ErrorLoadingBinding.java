/*
 * Binds the error_loading_image layout, exposing its error view, loading view and handle image
 * with a FrameLayout root. inflate produces the root and hands it to bind. bind resolves the three
 * views in order and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;

public final class ErrorLoadingBinding {
    private final FrameLayout rootView;

    public final FloatingErrorView errorView;

    public final FloatingLoadingView loadingView;

    public final ImageView imageView;

    private ErrorLoadingBinding(FrameLayout rootView, FloatingErrorView errorView,
                               FloatingLoadingView loadingView, ImageView imageView) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.imageView = imageView;
    }

    /**
     * Both getters return the one FrameLayout captured by bind.
     */
    public FrameLayout getRootView() {
        return rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ErrorLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // With attachToRoot false, parent lends layout parameters without adding the view. The
        // addView below runs only when requested, and then parent must not be null.
        View root = inflater.inflate(R.layout.error_loading_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ErrorLoadingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.error_view;
            FloatingErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.floatingLoadingView;
            FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.left_handle;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root is not a FrameLayout. It
            // runs only after every lookup has succeeded.
            return new ErrorLoadingBinding((FrameLayout) rootView, errorView, loadingView,
                    imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
