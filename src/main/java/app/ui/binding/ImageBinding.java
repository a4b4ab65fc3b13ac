/*
 * Binds the item_image layout, whose root is itself the ImageView, so bind performs no child
 * lookups and just wraps the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.weldaro.ixvilin.R;

public final class ImageBinding {
    private final ImageView rootView;

    private ImageBinding(ImageView rootView) {
        this.rootView = rootView;
    }

    public ImageView getRootView() {
        return rootView;
    }

    public static ImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                       boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageBinding bind(View rootView) {
        // A null root is rejected by name here, and a root that is not an ImageView fails at the
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ImageBinding((ImageView) rootView);
    }
}
