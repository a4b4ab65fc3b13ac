/*
 * Gives typed access to the warning action item: a nested header include, two buttons, a divider,
 * an image and a title, all under a FrameLayout root. inflate builds the layout detached, adds it
 * to parent only on request, and then calls bind. bind finds the header first and wraps it with
 * IncludeHeaderBinding.bind, then locates the remaining views in order. The first id it cannot
 * find ends the search and is reported by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class WarningActionBinding {
    public final IncludeHeaderBinding header;
    public final Button actionButton;
    public final View divider;
    public final Button secondaryButton;
    public final ImageView imageView;
    public final TextView titleText;

    private final FrameLayout rootView;

    private WarningActionBinding(final FrameLayout rootView,
                                 final IncludeHeaderBinding header,
                                 final Button actionButton,
                                 final View divider,
                                 final Button secondaryButton,
                                 final ImageView imageView,
                                 final TextView titleText) {
        this.rootView = rootView;
        this.header = header;
        this.actionButton = actionButton;
        this.divider = divider;
        this.secondaryButton = secondaryButton;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static WarningActionBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
            // Passing false keeps root as this layout's top view for bind. If attachToParent is
            // true and parent is null, addView throws a NullPointerException.
            View root = inflater.inflate(R.layout.warning_action_item, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static WarningActionBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is wrapped as soon as it is found, so any exception from
            // IncludeHeaderBinding.bind surfaces before the button and the other lookups run.
            IncludeHeaderBinding bindingHeader = IncludeHeaderBinding.bind(header);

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

            // The secondary button uses its own R.id.action_secondary_button, distinct from
            // R.id.actionButton above.
            id = R.id.action_secondary_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.action_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires a FrameLayout top view; otherwise ClassCastException is thrown
            // instead of the missing-view message.
            return new WarningActionBinding((FrameLayout) rootView, bindingHeader, actionButton, divider,
                secondaryButton, imageView, titleText);
        }
        // For example, if R.id.action_secondary_button is absent, id holds it here, and the
        // header, button and divider already found are dropped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
