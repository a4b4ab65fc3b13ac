/*
 * Binds the toolbar_fragmentcontainer layout, a LinearLayout root holding a ToolbarView and a
 * FragmentContainerView. The class has no nullness annotations. Still, bind only constructs an
 * instance once both children are found, so the fields are non-null after a successful bind;
 * otherwise it throws for the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class ToolbarFragmentBinding {
    public final FragmentContainerView fragmentContainer;

    private final LinearLayout rootView;

    public final ToolbarView toolbar;

    private ToolbarFragmentBinding(LinearLayout rootView,
        FragmentContainerView fragmentContainer, ToolbarView toolbar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static ToolbarFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The flag is applied with addView after inflating unattached, so parent may be null only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.toolbar_fragmentcontainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarFragmentBinding bind(View rootView) {
        int id;
        // The fragment container is checked before the toolbar, so if both are absent the message
        // names fragmentContainer.
        missingId: {
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolbarView toolbar = ViewFinder.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarFragmentBinding((LinearLayout) rootView, fragmentContainer, toolbar);
        }
        throw missingId(rootView, id);
    }

    private static NullPointerException missingId(View view, int id) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
