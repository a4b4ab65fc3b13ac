/*
 * Wraps the views of the divider_text layout. inflate inflates it, adds it to a parent when asked
 * and hands the root to bind. bind looks up the top divider, bottom divider and label by ID, and
 * builds the holder only when all three are found. A missing child ends bind with a
 * NullPointerException naming that child's ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class DividerTextBinding {
    @NonNull
    public final TextView labelText;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View dividerTop;

    @NonNull
    private final LinearLayout rootView;

    private DividerTextBinding(@NonNull LinearLayout rootView, @NonNull View dividerTop,
        @NonNull View dividerBottom, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.labelText = labelText;
    }

    @NonNull
    public static DividerTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent.
        // When attachToParent is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.divider_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerTextBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id naming the first
        // child that was not found. For example, if dividerTop is found but dividerBottom is not,
        // id is R.id.dividerBottom when the block exits.
        missingId: {
            id = R.id.dividerTop;
            View dividerTop = ViewFinder.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.dividerBottom;
            View dividerBottom = ViewFinder.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.labelText;
            TextView labelText = ViewFinder.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new DividerTextBinding((LinearLayout) rootView, dividerTop, dividerBottom,
                labelText);
        }
        throw missingId(rootView, id);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        // This method throws instead of returning, so the throw in bind only tells the compiler
        // that bind cannot fall through.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
