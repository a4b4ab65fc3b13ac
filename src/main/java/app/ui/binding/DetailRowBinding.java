/*
 * Wraps one detail row, a LinearLayout holding a divider and a value text, and is built only
 * through bind, which ConstraintDetailsBinding calls once for each of its five rows.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class DetailRowBinding {
    public final View divider;
    public final TextView valueText;

    /**
     * There is no getter for this field, so callers reach the row only through divider and
     * valueText.
     */
    private final LinearLayout rootView;

    private DetailRowBinding(final LinearLayout rootView, final View divider,
                             final TextView valueText) {
        this.rootView = rootView;
        this.divider = divider;
        this.valueText = valueText;
    }

    @NonNull
    public static DetailRowBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.row_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // The cast requires the row's top view to be a LinearLayout; otherwise a
            // ClassCastException escapes instead of the missing-view error.
            return new DetailRowBinding((LinearLayout) rootView, divider, valueText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
