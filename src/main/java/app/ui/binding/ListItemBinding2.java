/*
 * Binds the views of the recyclerview_item layout: an icon, a close button, a container, a title,
 * and an included row that is bound through ImageTextOverlayBinding. inflate inflates the layout
 * straight into the given parent and then binds against that parent, so the parent itself becomes
 * the root that getRoot returns. bind checks each required id in turn and throws a
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class ListItemBinding2 {
    public final ImageView leadingIcon;

    public final ImageButton closeButton;

    public final LinearLayout itemContainer;

    public final TextView itemTitle;

    public final ImageTextOverlayBinding includedRow;

    private final View rootView;

    private ListItemBinding2(View rootView, ImageView leadingIcon, ImageButton closeButton,
            LinearLayout itemContainer, TextView itemTitle, ImageTextOverlayBinding includedRow) {
        this.rootView = rootView;
        this.leadingIcon = leadingIcon;
        this.closeButton = closeButton;
        this.itemContainer = itemContainer;
        this.itemTitle = itemTitle;
        this.includedRow = includedRow;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The annotation does not stop null at runtime, so this check turns a missing parent into
        // a NullPointerException with the message "parent" before inflation starts. The views have
        // to be attached to the parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this two-argument inflate attaches the inflated views to parent.
        // That is why the parent, not the return value, is passed to bind.
        inflater.inflate(R.layout.recyclerview_item, parent);
        return bind(parent);
    }

    @NonNull
    public static ListItemBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.leadingIcon;
            ImageView leadingIcon = (ImageView) ViewFinder.findView(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = (ImageButton) ViewFinder.findView(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.itemContainer;
            LinearLayout itemContainer = (LinearLayout) ViewFinder.findView(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.itemTitle;
            TextView itemTitle = (TextView) ViewFinder.findView(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            id = R.id.included_row;
            // The included row is fetched as a plain View and then wrapped by its own binding. Any
            // exception thrown by that nested bind propagates out of this method unchanged.
            View includedRow = ViewFinder.findView(rootView, id);
            if (includedRow == null) {
                break missingId;
            }
            ImageTextOverlayBinding binding_includedRow = ImageTextOverlayBinding.bind(includedRow);

            return new ListItemBinding2(rootView, leadingIcon, closeButton, itemContainer, itemTitle, binding_includedRow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
