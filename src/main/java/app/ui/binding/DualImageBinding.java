/*
 * Binds the item_two_pics layout, whose two images are inflated straight into a required parent.
 * inflate inserts the children into parent and binds parent itself. bind resolves pic1 and then
 * pic2, throwing a NullPointerException that names whichever one is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class DualImageBinding {
    private final View rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    private DualImageBinding(View rootView, ImageView firstImage, ImageView secondImage) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    public static DualImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // A non-null root makes the two-argument inflate attach the children to parent, which is
        // why bind receives parent and why null is rejected above.
        inflater.inflate(R.layout.item_two_pics, parent);
        return bind(parent);
    }

    public static DualImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pic1;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.pic2;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            return new DualImageBinding(rootView, firstImage, secondImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
