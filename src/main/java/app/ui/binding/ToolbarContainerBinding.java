/*
 * Binds the toolbar_container layout, a LinearLayout root with a ToolbarView and an included bar
 * that is wrapped by ErrorLoadingWebBinding. inflate creates the layout detached and optionally
 * adds it to parent. bind fetches the toolbar, then the included bar's view, and hands that view
 * to the nested binding before building the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class ToolbarContainerBinding {
    public final ToolbarView toolbar;

    public final ErrorLoadingWebBinding includedBar;

    private final LinearLayout rootLayout;

    private ToolbarContainerBinding(LinearLayout rootLayout, ToolbarView toolbar,
            ErrorLoadingWebBinding includedBar) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.includedBar = includedBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ToolbarContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean recurse) {
        View root = inflater.inflate(R.layout.toolbar_container, parent, false);
        if (recurse) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            ToolbarView toolbar = (ToolbarView) ViewFinder.findView(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.included_bar;
            // Only presence is checked here. The view found is passed whole to
            // ErrorLoadingWebBinding.bind, and any exception that call throws propagates out of
            // this method unchanged.
            View bar = ViewFinder.findView(rootView, id);
            if (bar == null) {
                break missingId;
            }
            ErrorLoadingWebBinding includedBar = ErrorLoadingWebBinding.bind(bar);

            // The cast requires the view passed to bind to be a LinearLayout.
            return new ToolbarContainerBinding((LinearLayout) rootView, toolbar, includedBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
