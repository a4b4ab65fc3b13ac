/*
 * Binds the item_text_text layout, inflating two text views into a required parent that becomes
 * the binding's root. bind resolves inline_error_title and then inline_error_text, throwing a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class TextPairBinding {
    private final View rootView;

    public final TextView firstText;

    public final TextView secondText;

    private TextPairBinding(View rootView, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public static TextPairBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's children to the non-null parent, which is
        // why parent is checked for null and then passed to bind.
        inflater.inflate(R.layout.item_text_text, parent);
        return bind(parent);
    }

    public static TextPairBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.inline_error_title;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.inline_error_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new TextPairBinding(rootView, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
