/*
 * Binds three square image views that the layout places directly into a parent supplied by the
 * caller. inflate adds the layout's content to that parent and then binds the parent itself. As a
 * result, the root held here is the caller's view rather than a view created by this layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.SquareByHeightImageView;

public final class ImageTripleBinding {
    public final SquareByHeightImageView imageOne;
    public final SquareByHeightImageView imageTwo;
    public final SquareByHeightImageView imageThree;

    /**
     * Typed as plain View because it is whatever parent was given to inflate, or whatever view was
     * given to bind; no getter is defined for it.
     */
    private final View rootView;

    private ImageTripleBinding(final View rootView,
                               final SquareByHeightImageView imageOne,
                               final SquareByHeightImageView imageTwo,
                               final SquareByHeightImageView imageThree) {
        this.rootView = rootView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
    }

    @NonNull
    public static ImageTripleBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent
    ) {
        // A parent is required, because the two-argument inflate attaches the new views to it and
        // bind then searches it. With null there would be nothing to attach to or search.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
            // The return value is ignored because, with a non-null root, LayoutInflater.inflate
            // returns that root, which is already held as parent.
            inflater.inflate(R.layout.view_image_triple, parent);
        return bind(parent);
    }

    @NonNull
    public static ImageTripleBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.image_one;
            SquareByHeightImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.image_two;
            SquareByHeightImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.image_three;
            SquareByHeightImageView imageThree = ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            // Unlike the FrameLayout bindings, there is no cast, so a root of any View type is
            // accepted.
            return new ImageTripleBinding(rootView, imageOne, imageTwo, imageThree);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
