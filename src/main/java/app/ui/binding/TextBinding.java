/*
 * Binds the item_text layout by inflating its text view into a required parent and then searching
 * parent for it. A missing textview throws a NullPointerException naming that resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class TextBinding {
    private final View rootView;

    public final TextView textView;

    private TextBinding(View rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    public static TextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root this inflate attaches the children into parent, so parent rather
        // than the returned view is bound.
        inflater.inflate(R.layout.item_text, parent);
        return bind(parent);
    }

    public static TextBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.textview;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new TextBinding(rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
