/*
 * Binds the drawer_tab_view layout: error view, loading view, sliding drawer, tab bar, a content
 * FrameLayout and a footer. inflate builds the tree and passes its root to bind. bind resolves the
 * six views in a fixed order and wraps the footer in a nested DetailPanelBinding. The first view
 * that cannot be found aborts the search with a NullPointerException naming that view's resource.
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
import de.weldaro.ixvilin.views.SimpleSlidingDrawer;
import de.weldaro.ixvilin.views.TabBar;

public final class TabBarBinding {
    private final FrameLayout rootView;

    public final FloatingErrorView errorView;

    public final FloatingLoadingView loadingView;

    public final SimpleSlidingDrawer drawer;

    public final TabBar tabBar;

    public final FrameLayout contentLayout;

    public final DetailPanelBinding footerBinding;

    private TabBarBinding(FrameLayout rootView, FloatingErrorView errorView,
                         FloatingLoadingView loadingView, SimpleSlidingDrawer drawer, TabBar tabBar,
                         FrameLayout contentLayout, DetailPanelBinding footerBinding) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.drawer = drawer;
        this.tabBar = tabBar;
        this.contentLayout = contentLayout;
        this.footerBinding = footerBinding;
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

    public static TabBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
        // attachToRoot is false so parent only provides layout parameters. The view is attached by
        // the explicit addView when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.drawer_tab_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabBarBinding bind(View rootView) {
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

            id = R.id.tabBar;
            TabBar tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            id = R.id.tab_content_layout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tab_footer;
            // The footer is null-checked as a plain View under tab_footer before
            // DetailPanelBinding.bind sees it, so its absence is reported by this method.
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            DetailPanelBinding binding_footerBinding = DetailPanelBinding.bind(footer);

            // The cast needs a FrameLayout root; otherwise it throws ClassCastException after all
            // six lookups have passed.
            return new TabBarBinding((FrameLayout) rootView, errorView, loadingView, drawer, tabBar,
                    contentLayout, binding_footerBinding);
        }
        // getResourceName turns the numeric id into its full resource name, so the message reads
        // the missing view's name rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
