/*
 * Binds the item_cellpic layout, whose two images are inflated into a required parent that then
 * serves as the binding's root. bind resolves cellview_image and then outlineview_image. It throws
 * a NullPointerException naming whichever one is not found first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ImagePairBinding {
    private final View rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    private ImagePairBinding(View rootView, ImageView firstImage, ImageView secondImage) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    public static ImagePairBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's children to the non-null parent, so
        // parent, not the returned view, is what bind must search.
        inflater.inflate(R.layout.item_cellpic, parent);
        return bind(parent);
    }

    public static ImagePairBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cellview_image;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.outlineview_image;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            return new ImagePairBinding(rootView, firstImage, secondImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
