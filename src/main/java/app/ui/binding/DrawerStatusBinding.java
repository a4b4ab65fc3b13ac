/*
 * Binds the drawer_with_status layout, exposing its error view, loading view, sliding drawer,
 * handle image and a status panel. inflate builds the tree and passes its root to bind, which
 * resolves the views in order. The view with the progress_panel ID is wrapped in a nested
 * ItemDetailBinding stored as statusBinding. A lookup that finds nothing stops the search and
 * throws a NullPointerException naming that resource.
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

public final class DrawerStatusBinding {
    private final FrameLayout rootView;

    public final FloatingErrorView errorView;

    public final FloatingLoadingView loadingView;

    public final SimpleSlidingDrawer drawer;

    public final ImageView imageView;

    public final ItemDetailBinding statusBinding;

    private DrawerStatusBinding(FrameLayout rootView, FloatingErrorView errorView,
                               FloatingLoadingView loadingView, SimpleSlidingDrawer drawer,
                               ImageView imageView, ItemDetailBinding statusBinding) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.drawer = drawer;
        this.imageView = imageView;
        this.statusBinding = statusBinding;
    }

    /**
     * getRootView and getRoot return the same stored FrameLayout.
     */
    public FrameLayout getRootView() {
        return rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static DrawerStatusBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is false so that parent only contributes layout parameters. Attaching
        // happens through the explicit addView below, and only when attachToParent is true, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.drawer_with_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DrawerStatusBinding bind(View rootView) {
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
            // The status panel is found under the progress_panel ID and checked for null here, so
            // its absence is reported under that name. Only then is it passed to
            // ItemDetailBinding.bind.
            View status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }
            ItemDetailBinding binding_statusBinding = ItemDetailBinding.bind(status);

            // This cast requires the layout root to be a FrameLayout; any other root throws
            // ClassCastException after all five lookups have succeeded.
            return new DrawerStatusBinding((FrameLayout) rootView, errorView, loadingView, drawer,
                    imageView, binding_statusBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
