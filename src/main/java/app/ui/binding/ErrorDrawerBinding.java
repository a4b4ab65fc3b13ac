/*
 * Binds the drawer_error layout, giving typed access to its error view, loading view, sliding
 * drawer and handle image. inflate builds the tree, optionally attaches it, and delegates to bind.
 * bind resolves the four views in that order and returns them with the FrameLayout root. A view
 * that cannot be found ends the search with a NullPointerException naming its resource.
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
import de.weldaro.ixvilin.views.SimpleSlidingDrawer;

public final class ErrorDrawerBinding {
    private final FrameLayout rootView;

    public final FloatingErrorView errorView;

    public final FloatingLoadingView loadingView;

    public final SimpleSlidingDrawer drawer;

    public final ImageView imageView;

    private ErrorDrawerBinding(FrameLayout rootView, FloatingErrorView errorView,
                              FloatingLoadingView loadingView, SimpleSlidingDrawer drawer,
                              ImageView imageView) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.drawer = drawer;
        this.imageView = imageView;
    }

    /**
     * getRootView and getRoot both return the stored FrameLayout root.
     */
    public FrameLayout getRootView() {
        return rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ErrorDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // parent only supplies layout parameters because attachToRoot is false. The view is added
        // explicitly when attachToParent is true, so that case requires a non-null parent.
        View root = inflater.inflate(R.layout.drawer_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ErrorDrawerBinding bind(View rootView) {
        int id;
        // Each step overwrites id before its lookup, so after a break id names the view that
        // failed. For example, a missing handle leaves id at left_handle, and the message names
        // that resource.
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

            id = R.id.left_drawer;
            SimpleSlidingDrawer drawer = ViewBindings.findChildViewById(rootView, id);
            if (drawer == null) {
                break missingId;
            }

            id = R.id.left_handle;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout; otherwise this cast throws ClassCastException
            // even though all four views were found.
            return new ErrorDrawerBinding((FrameLayout) rootView, errorView, loadingView, drawer,
                    imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
