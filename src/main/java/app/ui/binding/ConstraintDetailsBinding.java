/*
 * Collects typed references to the fifteen views of the constraint details layout; five of them
 * are detail rows, each wrapped in its own DetailRowBinding. inflate produces the top view and
 * passes it to bind. bind walks the required ids in a fixed order and throws with the resource
 * name of the first one it cannot find. Each row view goes to DetailRowBinding.bind as soon as it
 * is located, so a row that lacks its own children fails before the later ids here are checked.
 * The result keeps the root as a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ConstraintDetailsBinding {
    public final LinearLayout infoLayout;
    /**
     * Barrier and Guideline are ConstraintLayout helper views; they are held like any other child
     * and must exist in the layout for bind to succeed.
     */
    public final Barrier barrier;
    public final Guideline guideline;
    public final TextView firstLabel;
    public final TextView secondLabel;
    /**
     * Each row field wraps a different row view, so rowOne.valueText and rowTwo.valueText are
     * distinct views, even though both were found by the same inner id inside their own row.
     */
    public final DetailRowBinding rowOne;
    public final DetailRowBinding rowTwo;
    public final DetailRowBinding rowThree;
    public final DetailRowBinding rowFour;
    public final DetailRowBinding rowFive;
    public final LinearLayout detailLayout;
    public final TextView detailTitle;
    public final TextView detailValue;
    public final LinearLayout footerLayout;
    public final TextView footerText;

    /**
     * Typed as ConstraintLayout because bind casts the top view to it; getRoot returns it
     * unchanged.
     */
    private final ConstraintLayout rootView;

    private ConstraintDetailsBinding(final ConstraintLayout rootView,
                                     final LinearLayout infoLayout,
                                     final Barrier barrier,
                                     final Guideline guideline,
                                     final TextView firstLabel,
                                     final TextView secondLabel,
                                     final DetailRowBinding rowOne,
                                     final DetailRowBinding rowTwo,
                                     final DetailRowBinding rowThree,
                                     final DetailRowBinding rowFour,
                                     final DetailRowBinding rowFive,
                                     final LinearLayout detailLayout,
                                     final TextView detailTitle,
                                     final TextView detailValue,
                                     final LinearLayout footerLayout,
                                     final TextView footerText) {
        this.rootView = rootView;
        this.infoLayout = infoLayout;
        this.barrier = barrier;
        this.guideline = guideline;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.detailLayout = detailLayout;
        this.detailTitle = detailTitle;
        this.detailValue = detailValue;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintDetailsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
            // attachToRoot false returns this layout's top view for bind rather than parent. If
            // attachToParent is true, parent must be non-null, or addView throws a
            // NullPointerException.
            View root = inflater.inflate(R.layout.view_constraint_details, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static ConstraintDetailsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // Lookups run in this order, and views after the first absent id are never searched
            // for. A broken row, however, reports the row's inner id instead.
            id = R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.firstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.secondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.rowOne;
            View rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }
            // DetailRowBinding.bind casts the row to LinearLayout and requires its row_divider and
            // valueText children. A malformed row therefore throws from there, and the rowTwo
            // check below is never reached.
            DetailRowBinding bindingRowOne = DetailRowBinding.bind(rowOne);

            id = R.id.rowTwo;
            View rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }
            DetailRowBinding bindingRowTwo = DetailRowBinding.bind(rowTwo);

            id = R.id.rowThree;
            View rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }
            DetailRowBinding bindingRowThree = DetailRowBinding.bind(rowThree);

            id = R.id.rowFour;
            View rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }
            DetailRowBinding bindingRowFour = DetailRowBinding.bind(rowFour);

            id = R.id.rowFive;
            View rowFive = ViewBindings.findChildViewById(rootView, id);
            if (rowFive == null) {
                break missingId;
            }
            DetailRowBinding bindingRowFive = DetailRowBinding.bind(rowFive);

            id = R.id.detailLayout;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = R.id.detailTitle;
            TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
            if (detailTitle == null) {
                break missingId;
            }

            id = R.id.detailValue;
            TextView detailValue = ViewBindings.findChildViewById(rootView, id);
            if (detailValue == null) {
                break missingId;
            }

            id = R.id.footerLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // This line is reached only after all fifteen lookups succeeded. The cast throws
            // ClassCastException if the top view is not a ConstraintLayout.
            return new ConstraintDetailsBinding((ConstraintLayout) rootView, infoLayout, barrier,
                guideline, firstLabel, secondLabel, bindingRowOne, bindingRowTwo, bindingRowThree,
                bindingRowFour, bindingRowFive, detailLayout, detailTitle, detailValue, footerLayout,
                footerText);
        }
        // For example, if rowThree is absent, id holds R.id.rowThree here while rows one and two
        // are already bound. Those partial bindings are dropped when the exception leaves the
        // method.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
