/*
 * Wraps an existing FrameLayout root holding an overlay title TextView and an overlay ImageView.
 * With no inflate method, callers hand an already inflated view to bind, which resolves the
 * overlayTitleText and overlayIcon IDs in that order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class ImageTextOverlayBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    @NonNull
    private final FrameLayout rootView;

    private ImageTextOverlayBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
        @NonNull ImageView iconView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconView = iconView;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ImageTextOverlayBinding bind(@NonNull View rootView) {
        int id;
        // If both children are missing, only overlayTitleText is reported, because the title is
        // looked up first and its failure exits the block.
        missingId: {
            id = R.id.overlayTitleText;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.overlayIcon;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            return new ImageTextOverlayBinding((FrameLayout) rootView, titleText, iconView);
        }
        throw missingId(rootView, id);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        // The exception is thrown here, not returned; its message appends the resource name of the
        // missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
