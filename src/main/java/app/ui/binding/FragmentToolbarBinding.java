/*
 * Binds the fragment_toolbar layout, a LinearLayout root holding a fragment container and a
 * toolbar. inflate creates the tree, optionally attaches it to parent, and passes the root to
 * bind. bind looks up the container first and then the toolbar, throwing a NullPointerException
 * naming the first missing one. Only getRootView is offered as a root accessor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

public final class FragmentToolbarBinding {
    private final LinearLayout rootView;

    public final FragmentContainerView container;

    public final ToolbarView toolbar;

    private FragmentToolbarBinding(LinearLayout rootView, FragmentContainerView container, ToolbarView toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.toolbar = toolbar;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static FragmentToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives proper layout parameters without
        // attaching. The explicit addView runs only for attachToParent true, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentToolbarBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // bind assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FragmentToolbarBinding((LinearLayout) rootView, container, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
