/*
 * Holds typed references to the views of the check-box item layout, so callers don't have to look
 * each one up again. inflate builds the layout and passes its top view to bind. bind finds each
 * required child by id, binds the nested footer include, and builds the holder only when all five
 * views are present. Otherwise it throws an exception that names the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class CheckBoxItemBinding {
    public final IncludeFooterBinding footer;
    public final Button actionButton;
    public final View divider;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;

    /**
     * Kept private and returned by getRootView; the cast in bind ensures it is a FrameLayout.
     */
    private final FrameLayout rootView;

    private CheckBoxItemBinding(final FrameLayout rootView,
                                final IncludeFooterBinding footer,
                                final Button actionButton,
                                final View divider,
                                final CheckBox firstCheckBox,
                                final CheckBox secondCheckBox) {
        this.rootView = rootView;
        this.footer = footer;
        this.actionButton = actionButton;
        this.divider = divider;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static CheckBoxItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
            // Inflating with attachToRoot false and adding the view by hand keeps root as this
            // layout's own top view rather than parent, which is what bind must search. If
            // attachToParent is true and parent is null, addView throws a NullPointerException.
            View root = inflater.inflate(R.layout.view_check_box_item, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static CheckBoxItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // The footer include is found with R.id.included_layout and wrapped straight away,
            // before the sibling lookups run.
            id = R.id.included_layout;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            IncludeFooterBinding bindingFooter = IncludeFooterBinding.bind(footer);

            id = R.id.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.action_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.firstCheckBox;
            CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (firstCheckBox == null) {
                break missingId;
            }

            id = R.id.secondCheckBox;
            CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (secondCheckBox == null) {
                break missingId;
            }

            // This line is reached only after every lookup succeeded. The cast throws
            // ClassCastException if the layout's top view is not a FrameLayout.
            return new CheckBoxItemBinding((FrameLayout) rootView, bindingFooter, actionButton, divider,
                firstCheckBox, secondCheckBox);
        }
        // For example, if R.id.action_divider is absent, id still holds that value here, so
        // getResourceName puts its full resource name after the message prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
