/*
 * Binds the drawer_with_progress layout and exposes its error view, loading view, sliding drawer,
 * handle image and progress panel. inflate produces the root and defers to bind, which resolves
 * each view in a fixed order. bind then wraps the progress panel in a nested ListItemBinding. The
 * first view not found aborts the search with a NullPointerException whose message contains that
 * view's resource name.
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

public final class DrawerProgressBinding {
    private final FrameLayout rootView;

    public final FloatingErrorView errorView;

    public final FloatingLoadingView loadingView;

    public final SimpleSlidingDrawer drawer;

    public final ImageView imageView;

    public final ListItemBinding progressPanel;

    private DrawerProgressBinding(FrameLayout rootView, FloatingErrorView errorView,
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
     * Both getters hand back the one FrameLayout root stored at construction, so they are
     * interchangeable.
     */
    public FrameLayout getRootView() {
        return rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static DrawerProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating with attachToRoot false gives the root layout parameters from parent without
        // attaching it. The view joins parent only when attachToParent is true, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.drawer_with_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawerProgressBinding bind(View rootView) {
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
            // This view is null-checked under the progress_panel ID before ListItemBinding.bind
            // sees it, so its absence is reported by this method rather than by the nested bind.
            View progressPanel = ViewBindings.findChildViewById(rootView, id);
            if (progressPanel == null) {
                break missingId;
            }
            ListItemBinding binding_progressPanel = ListItemBinding.bind(progressPanel);

            // The root must be a FrameLayout for this cast to succeed. Otherwise a
            // ClassCastException replaces the missing-view error, because all lookups have already
            // passed at this point.
            return new DrawerProgressBinding((FrameLayout) rootView, errorView, loadingView, drawer,
                    imageView, binding_progressPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
