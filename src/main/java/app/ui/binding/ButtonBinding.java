/*
 * Gives typed access to the button inside the button_layout resource. inflate builds the view
 * tree, attaches it only when asked, and passes the root to bind. bind finds the required button
 * child and wraps the root and button together, or throws a NullPointerException naming the
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ButtonBinding {
    private final FrameLayout rootView;

    public final Button button;

    private ButtonBinding(FrameLayout rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent supply layout parameters without
        // adding the view. The view is added below only when asked, so attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.button_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            return new ButtonBinding((FrameLayout) rootView, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
