/*
 * Inflates or binds the icon_text_item layout, whose LinearLayout root holds an ImageView and a
 * TextView. bind finds both by ID and fails with a NullPointerException naming the first one
 * absent. inflate adds the new root to the parent itself when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class IconTextItemBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;

    @NonNull
    private final LinearLayout rootView;

    private IconTextItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
        @NonNull TextView textView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static IconTextItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the new root rather than the parent. The
        // manual addView then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.icon_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconTextItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iconView;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewFinder.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast comes only after both lookups succeed, so a root of another type fails here
            // with ClassCastException, not with a missing-ID message.
            return new IconTextItemBinding((LinearLayout) rootView, iconView, textView);
        }
        throw missingId(rootView, id);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
