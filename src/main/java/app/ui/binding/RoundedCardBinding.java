/*
 * Binds the rounded_card layout's frame container, two divider views and rounded container.
 * inflate attaches the layout to the given parent and binds against that parent. bind looks up the
 * four ids in a fixed order and builds the holder only when all four are present. No getRoot is
 * offered, and the stored root is whatever view was passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.roundcorners.RoundLinearLayout;

import viewutil.ViewFinder;

public final class RoundedCardBinding {
    public final FrameLayout frameContainer;

    public final View firstDivider;

    public final View secondDivider;

    public final RoundLinearLayout roundedContainer;

    private final View rootView;

    private RoundedCardBinding(View rootView, FrameLayout frameContainer, View firstDivider,
            View secondDivider, RoundLinearLayout roundedContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.roundedContainer = roundedContainer;
    }

    @NonNull
    public static RoundedCardBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaching during inflation puts the children inside parent, so the lookups in bind start
        // from parent.
        inflater.inflate(R.layout.rounded_card, parent);
        return bind(parent);
    }

    @NonNull
    public static RoundedCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.inner_frame_layout;
            FrameLayout frameContainer = (FrameLayout) ViewFinder.findView(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.first_divider;
            // The dividers are looked up without a cast, so a view of any type with these ids is
            // accepted; only its presence is checked.
            View firstDivider = ViewFinder.findView(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }

            id = R.id.second_divider;
            View secondDivider = ViewFinder.findView(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }

            id = R.id.inner_round_layout;
            RoundLinearLayout roundedContainer = (RoundLinearLayout) ViewFinder.findView(rootView, id);
            if (roundedContainer == null) {
                break missingId;
            }

            return new RoundedCardBinding(rootView, frameContainer, firstDivider, secondDivider, roundedContainer);
        }
        // id still holds the last id tried. For example, a layout that lacks only
        // inner_round_layout produces a message with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
