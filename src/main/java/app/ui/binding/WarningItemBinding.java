/*
 * Binds the warning item layout's two buttons, icon, title, divider and a header include, all
 * under a FrameLayout root. inflate creates the layout, attaches it to parent only on request, and
 * then calls bind. bind looks up six ids in a fixed order and builds the holder only when all are
 * present. The header is found through R.id.included_layout, the same id CheckBoxItemBinding uses
 * for its footer, but here the view is wrapped by IncludeHeaderBinding.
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

public final class WarningItemBinding {
    public final Button primaryButton;
    public final ImageView iconImage;
    public final IncludeHeaderBinding header;
    public final Button secondaryButton;
    public final View divider;
    public final TextView titleText;

    private final FrameLayout rootView;

    private WarningItemBinding(final FrameLayout rootView,
                               final Button primaryButton,
                               final ImageView iconImage,
                               final IncludeHeaderBinding header,
                               final Button secondaryButton,
                               final View divider,
                               final TextView titleText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.iconImage = iconImage;
        this.header = header;
        this.secondaryButton = secondaryButton;
        this.divider = divider;
        this.titleText = titleText;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static WarningItemBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
            // attachToRoot false returns the layout's own top view for bind. If attachToParent is
            // true, parent must be non-null, or addView throws a NullPointerException.
            View root = inflater.inflate(R.layout.view_warning_item, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static WarningItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // primaryButton is searched first, so when several views are missing, the message
            // names R.id.primaryButton.
            id = R.id.primaryButton;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.included_layout;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is wrapped immediately, before secondaryButton, divider and titleText are
            // searched, so an error from IncludeHeaderBinding.bind comes first.
            IncludeHeaderBinding bindingHeader = IncludeHeaderBinding.bind(header);

            id = R.id.secondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. The cast throws ClassCastException if
            // the top view is not a FrameLayout.
            return new WarningItemBinding((FrameLayout) rootView, primaryButton, iconImage,
                bindingHeader, secondaryButton, divider, titleText);
        }
        // For example, if R.id.divider is missing, id holds it here and the message ends with that
        // id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
