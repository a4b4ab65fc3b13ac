/*
 * Binds the item_pic layout, inflating its single image into a required parent. bind searches
 * parent for the image and throws a NullPointerException naming the imageview resource if it is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class SingleImageBinding {
    private final View rootView;

    public final ImageView imageView;

    private SingleImageBinding(View rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    public static SingleImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is non-null, this inflate attaches the children directly into it, so the
        // image is found by binding parent itself.
        inflater.inflate(R.layout.item_pic, parent);
        return bind(parent);
    }

    public static SingleImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.imageview;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            return new SingleImageBinding(rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
