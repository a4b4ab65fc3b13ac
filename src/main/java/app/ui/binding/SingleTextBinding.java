/*
 * Wraps the text_simple_centered layout, a LinearLayout root with one required message TextView.
 * inflate creates it detached and adds it to parent only when recurse is true. bind checks that
 * the single child is present before building the holder.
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

public final class SingleTextBinding {
    public final TextView messageText;

    private final LinearLayout rootLayout;

    private SingleTextBinding(LinearLayout rootLayout, TextView messageText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean recurse) {
        View root = inflater.inflate(R.layout.text_simple_centered, parent, false);
        if (recurse) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one lookup, so a failure message can only ever name messageText.
            id = R.id.messageText;
            TextView messageText = (TextView) ViewFinder.findView(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast requires the view passed to bind to be a LinearLayout; otherwise a
            // ClassCastException is thrown instead of the missing-id exception.
            return new SingleTextBinding((LinearLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
