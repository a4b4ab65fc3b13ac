package viewutil;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

/**
 * View lookup for the bindings in app.ui.binding: finds a view by id below the binding's root.
 * Returns null when no view has the id, so the binding can throw naming the missing id.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** Searches the root's children and their descendants; the root itself is not matched. */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** Same lookup as {@link #findChildViewById(View, int)}. */
    @Nullable
    public static <T extends View> T findViewById(View rootView, @IdRes int id) {
        return findChildViewById(rootView, id);
    }

    /** Same lookup as {@link #findChildViewById(View, int)}. */
    @Nullable
    public static <T extends View> T findView(View rootView, @IdRes int id) {
        return findChildViewById(rootView, id);
    }
}
