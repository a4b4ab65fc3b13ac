/*
 * Holds a label TextView and start and end ImageViews from the text_with_icons layout. inflate
 * requires a non-null parent, inflates the layout into it and binds against the parent. bind looks
 * up labelText, startIcon and endIcon in that order and throws a NullPointerException naming the
 * first one missing. No getRoot is offered; the root view is kept only in a private field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class TextWithIconsBinding {
    public final TextView labelText;

    public final ImageView startIcon;

    public final ImageView endIcon;

    private final View rootView;

    private TextWithIconsBinding(View rootView, TextView labelText, ImageView startIcon,
            ImageView endIcon) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    @NonNull
    public static TextWithIconsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation alone does not reject null at runtime, so this check fails fast
        // with the message "parent" before the inflater is called.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.text_with_icons, parent);
        return bind(parent);
    }

    @NonNull
    public static TextWithIconsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.labelText;
            TextView labelText = (TextView) ViewFinder.findView(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.startIcon;
            ImageView startIcon = (ImageView) ViewFinder.findView(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            id = R.id.endIcon;
            ImageView endIcon = (ImageView) ViewFinder.findView(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            return new TextWithIconsBinding(rootView, labelText, startIcon, endIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
