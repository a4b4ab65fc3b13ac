/*
 * Holds typed references to the child views of an already inflated card whose root is a
 * FrameLayout. There is no inflate method, so callers pass an existing view to bind. bind looks up
 * eleven children by ID in a fixed order and stops at the first one it cannot find, reporting it
 * through missingId. Otherwise it returns a holder whose fields are all non-null. The root is
 * exposed both as bodyFrame and through getRootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.weldaro.ixvilin.R;

import viewutil.ViewFinder;

public final class ExpandableCardBinding {
    /**
     * The same view as the root view.
     */
    @NonNull
    public final FrameLayout bodyFrame;

    /**
     * Same object as bodyFrame; both come from casting the view given to bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View leftDivider;

    @NonNull
    public final View rightDivider;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayoutOne;

    @NonNull
    public final LinearLayout footerLayoutTwo;

    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final RelativeLayout rightPanel;

    @NonNull
    public final TextView leftTitle;

    @NonNull
    public final TextView rightTitle;

    @NonNull
    public final TextView leftSubtitle;

    @NonNull
    public final TextView rightSubtitle;

    /**
     * Arguments are matched by position. The four TextView parameters share a type, as do the
     * pairs of LinearLayout, RelativeLayout and View parameters, so swapping two of them still
     * compiles. The call in bind must therefore keep this order.
     */
    private ExpandableCardBinding(
        @NonNull FrameLayout rootView,
        @NonNull FrameLayout bodyFrame,
        @NonNull View leftDivider,
        @NonNull View rightDivider,
        @NonNull LinearLayout headerLayout,
        @NonNull LinearLayout footerLayoutOne,
        @NonNull LinearLayout footerLayoutTwo,
        @NonNull RelativeLayout leftPanel,
        @NonNull RelativeLayout rightPanel,
        @NonNull TextView leftTitle,
        @NonNull TextView rightTitle,
        @NonNull TextView leftSubtitle,
        @NonNull TextView rightSubtitle
    ) {
        this.rootView = rootView;
        this.bodyFrame = bodyFrame;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.headerLayout = headerLayout;
        this.footerLayoutOne = footerLayoutOne;
        this.footerLayoutTwo = footerLayoutTwo;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.leftTitle = leftTitle;
        this.leftSubtitle = leftSubtitle;
        this.rightTitle = rightTitle;
        this.rightSubtitle = rightSubtitle;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ExpandableCardBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed lookup jump to the single throw after it. id is set
        // before each search, so after a break it still holds the ID that was not found.
        missingId: {
            id = R.id.headerLayout;
            LinearLayout headerLayout = ViewFinder.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            // The cast runs once headerLayout is found. A root that is not a FrameLayout therefore
            // raises ClassCastException here, before the remaining lookups run and before any
            // later missing child can be reported.
            FrameLayout bodyFrame = (FrameLayout) rootView;

            id = R.id.leftPanel;
            RelativeLayout leftPanel = ViewFinder.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.leftDivider;
            View leftDivider = ViewFinder.findChildViewById(rootView, id);
            if (leftDivider == null) {
                break missingId;
            }

            id = R.id.leftTitle;
            TextView leftTitle = ViewFinder.findChildViewById(rootView, id);
            if (leftTitle == null) {
                break missingId;
            }

            id = R.id.leftSubtitle;
            TextView leftSubtitle = ViewFinder.findChildViewById(rootView, id);
            if (leftSubtitle == null) {
                break missingId;
            }

            id = R.id.rightPanel;
            RelativeLayout rightPanel = ViewFinder.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = R.id.rightDivider;
            View rightDivider = ViewFinder.findChildViewById(rootView, id);
            if (rightDivider == null) {
                break missingId;
            }

            id = R.id.rightTitle;
            TextView rightTitle = ViewFinder.findChildViewById(rootView, id);
            if (rightTitle == null) {
                break missingId;
            }

            id = R.id.rightSubtitle;
            TextView rightSubtitle = ViewFinder.findChildViewById(rootView, id);
            if (rightSubtitle == null) {
                break missingId;
            }

            id = R.id.footerLayoutOne;
            LinearLayout footerLayoutOne = ViewFinder.findChildViewById(rootView, id);
            if (footerLayoutOne == null) {
                break missingId;
            }

            id = R.id.footerLayoutTwo;
            LinearLayout footerLayoutTwo = ViewFinder.findChildViewById(rootView, id);
            if (footerLayoutTwo == null) {
                break missingId;
            }

            return new ExpandableCardBinding((FrameLayout) rootView, bodyFrame, leftDivider,
                rightDivider,  headerLayout, footerLayoutOne, footerLayoutTwo, leftPanel, rightPanel, leftTitle,
                    rightTitle, leftSubtitle, rightSubtitle);
        }
        // missingId never returns because it throws on its own; this throw only lets the compiler
        // see that bind cannot end without a value.
        throw missingId(rootView, id);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        // Resources.getResourceName turns the integer ID into its package:type/name form for the
        // message. It throws Resources.NotFoundException instead if the ID is unknown to these
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
