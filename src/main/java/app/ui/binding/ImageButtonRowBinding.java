/*
 * Holds typed references to the icon and action button of the image_button_row layout, whose root
 * is a LinearLayout. inflate creates the layout without attaching it, optionally adds it to the
 * parent, and hands the root to bind. bind looks up each required child by id and builds the
 * holder, or throws with the name of the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class ImageButtonRowBinding {
    public final ImageView iconImage;

    public final Button actionButton;

    private final LinearLayout rootLayout;

    private ImageButtonRowBinding(LinearLayout rootLayout, ImageView iconImage, Button
            actionButton) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ImageButtonRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean recurse) {
        // Passing parent with attachToRoot false lets the root take layout params from the parent
        // while staying detached. Attaching is left to the recurse flag, so a true flag needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.image_button_row, parent, false);
        if (recurse) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageButtonRowBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id at
        // the first missing view. For example, if delete_icon is found but actionButton is not,
        // the exception names actionButton.
        missingId: {
            id = R.id.delete_icon;
            ImageView iconImage = (ImageView) ViewFinder.findView(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.actionButton;
            Button actionButton = (Button) ViewFinder.findView(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new ImageButtonRowBinding((LinearLayout) rootView, iconImage, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
