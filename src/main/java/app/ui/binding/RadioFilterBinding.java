/*
 * Binds the radio_filter layout, a ConstraintLayout holding a close ImageButton, title, caption
 * and footer texts, a RadioGroup, three RadioButtons and a Flow helper. inflate inflates without
 * attaching, adds the root to the parent on request and calls bind. bind looks each child up by ID
 * and stops at the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class RadioFilterBinding {
    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RadioGroup filterGroup;

    @NonNull
    public final RadioButton optionOne;

    @NonNull
    public final RadioButton optionTwo;

    @NonNull
    public final RadioButton optionThree;

    /**
     * Flow is a ConstraintLayout virtual-layout helper and is itself a View, so it is looked up by
     * ID like the other children.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The parameter order differs from the field declaration order. With three TextView and three
     * RadioButton parameters sharing types, a swapped argument in bind would still compile, so
     * keep the call in this sequence.
     */
    private RadioFilterBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageButton closeButton, @NonNull TextView titleText,
        @NonNull RadioGroup filterGroup, @NonNull RadioButton optionOne,
        @NonNull RadioButton optionTwo, @NonNull RadioButton optionThree,
        @NonNull TextView captionText, @NonNull Flow flow, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.captionText = captionText;
        this.titleText = titleText;
        this.footerText = footerText;
        this.filterGroup = filterGroup;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.flow = flow;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RadioFilterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand after inflating with attachToRoot false; a true flag
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.radio_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The close button and the title use the filterCloseButton and filterTitleText IDs
            // rather than IDs matching their field names. The error message reports these resource
            // names.
            id = R.id.filterCloseButton;
            ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.filterTitleText;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.filterGroup;
            RadioGroup filterGroup = ViewFinder.findChildViewById(rootView, id);
            if (filterGroup == null) {
                break missingId;
            }

            // The options are looked up from the root separately from filterGroup. bind only
            // checks that each one exists, not that it sits inside the group.
            id = R.id.optionOne;
            RadioButton optionOne = ViewFinder.findChildViewById(rootView, id);
            if (optionOne == null) {
                break missingId;
            }

            id = R.id.optionTwo;
            RadioButton optionTwo = ViewFinder.findChildViewById(rootView, id);
            if (optionTwo == null) {
                break missingId;
            }

            id = R.id.optionThree;
            RadioButton optionThree = ViewFinder.findChildViewById(rootView, id);
            if (optionThree == null) {
                break missingId;
            }

            id = R.id.captionText;
            TextView captionText = ViewFinder.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewFinder.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = ViewFinder.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast only now, after all nine children were found. A root that is not a
            // ConstraintLayout therefore yields ClassCastException rather than a missing-ID
            // message.
            return new RadioFilterBinding((ConstraintLayout) rootView, closeButton, titleText,
                filterGroup, optionOne, optionTwo, optionThree, captionText, flow, footerText);
        }
        throw missingId(rootView, id);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        // Throws directly, so bind's own throw never receives a returned value.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
