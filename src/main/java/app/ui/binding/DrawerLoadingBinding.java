/*
 * Binds the drawer_loading layout. inflate creates its tree, optionally attaches it, and passes
 * the root to bind. bind finds the error view, loading view, sliding drawer, handle image and
 * progress panel in that order, wraps the panel in a nested ListItemBinding, and returns an object
 * exposing all of them. The first missing view ends the search with a NullPointerException naming
 * that view's resource.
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

public final class DrawerLoadingBinding {
    private final FrameLayout rootView;

    public final FloatingErrorView errorView;

    public final FloatingLoadingView loadingView;

    public final SimpleSlidingDrawer drawer;

    public final ImageView imageView;

    public final ListItemBinding progressPanel;

    private DrawerLoadingBinding(FrameLayout rootView, FloatingErrorView errorView,
                                FloatingLoadingView loadingView, SimpleSlidingDrawer drawer,
                                ImageView imageView, ListItemBinding progressPanel) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.drawer = drawer;
        this.imageView = imageView;
        this.progressPanel = progressPanel;
    }

    /**
     * getRootView and getRoot return the same FrameLayout that bind received, so either accessor
     * can be used.
     */
    public FrameLayout getRootView() {
        return rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static DrawerLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // parent is passed only so the inflated root gets matching layout parameters; attachToRoot
        // stays false. The explicit addView runs only when attachToParent is true, and in that
        // case parent must not be null.
        View root = inflater.inflate(R.layout.drawer_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawerLoadingBinding bind(View rootView) {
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

            id = R.id.progress_panel;
            // The panel is first fetched as a plain View and null-checked here, so a missing panel
            // is reported under progress_panel's name. Only after that check is it handed to
            // ListItemBinding.bind.
            View progressPanel = ViewBindings.findChildViewById(rootView, id);
            if (progressPanel == null) {
                break missingId;
            }
            ListItemBinding binding_progressPanel = ListItemBinding.bind(progressPanel);

            // The cast assumes the layout's root is a FrameLayout. Any other root type throws
            // ClassCastException here, after every lookup has already succeeded.
            return new DrawerLoadingBinding((FrameLayout) rootView, errorView, loadingView, drawer,
                    imageView, binding_progressPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
