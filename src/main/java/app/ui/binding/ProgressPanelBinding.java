/*
 * Gives typed access to the sixteen child views of the progress_panel layout, whose root is a
 * ConstraintLayout. inflate creates the layout without attaching it, optionally adds it to a
 * parent and passes the root to bind. bind resolves each child by ID in a fixed order. It either
 * returns a holder with every public field set or throws for the first ID it cannot find. A
 * ConstraintLayout Group and a CircularProgressBar next to a standard ProgressBar are fetched the
 * same way as the plain widgets.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.CircularProgressBar;

import viewutil.ViewFinder;

public final class ProgressPanelBinding {
    @NonNull
    public final Button actionButton;

    @NonNull
    public final Button buttonOne;

    @NonNull
    public final Button buttonThree;

    @NonNull
    public final Button buttonTwo;

    @NonNull
    public final CircularProgressBar circularProgress;

    @NonNull
    public final View dividerView;

    /**
     * Group is a ConstraintLayout helper that is itself a View in the hierarchy, so it is found by
     * ID like the other children.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Private and reached only through getRootView; bind fills it by casting the view it was
     * given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Arguments are positional and several share a type: four Buttons and six TextViews. A swapped
     * pair in the call from bind would still compile and would silently bind the wrong view to a
     * field.
     */
    private ProgressPanelBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button actionButton,
        @NonNull Button buttonOne,
        @NonNull Button buttonThree,
        @NonNull Button buttonTwo,
        @NonNull CircularProgressBar circularProgress,
        @NonNull View dividerView,
        @NonNull Group group,
        @NonNull ImageView iconView,
        @NonNull LinearLayout infoLayout,
        @NonNull ProgressBar progressBar,
        @NonNull TextView labelOne,
        @NonNull TextView labelThree,
        @NonNull TextView labelTwo,
        @NonNull TextView subtitleText,
        @NonNull TextView titleText,
        @NonNull TextView valueText
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.buttonOne = buttonOne;
        this.buttonThree = buttonThree;
        this.buttonTwo = buttonTwo;
        this.circularProgress = circularProgress;
        this.dividerView = dividerView;
        this.group = group;
        this.iconView = iconView;
        this.infoLayout = infoLayout;
        this.progressBar = progressBar;
        this.labelOne = labelOne;
        this.labelThree = labelThree;
        this.labelTwo = labelTwo;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root, not the parent, comes back. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.progress_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each id assignment comes before its lookup, so a break leaves id at the ID that failed.
        // For example, if actionButton and infoLayout are found but titleText is not, id is
        // R.id.titleText and the message names it.
        missingId: {
            id = R.id.actionButton;
            Button actionButton = ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            LinearLayout infoLayout = ViewFinder.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.iconView;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.labelOne;
            TextView labelOne = ViewFinder.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.labelTwo;
            TextView labelTwo = ViewFinder.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.labelThree;
            TextView labelThree = ViewFinder.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.circularProgress;
            CircularProgressBar circularProgress = ViewFinder.findChildViewById(rootView, id);
            if (circularProgress == null) {
                break missingId;
            }

            id = R.id.buttonOne;
            Button buttonOne = ViewFinder.findChildViewById(rootView, id);
            if (buttonOne == null) {
                break missingId;
            }

            id = R.id.buttonTwo;
            Button buttonTwo = ViewFinder.findChildViewById(rootView, id);
            if (buttonTwo == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewFinder.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.group;
            Group group = ViewFinder.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.valueText;
            TextView valueText = ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.buttonThree;
            Button buttonThree = ViewFinder.findChildViewById(rootView, id);
            if (buttonThree == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs only after all sixteen lookups succeed. A root of
            // another type then raises ClassCastException instead of the missing-ID exception.
            return new ProgressPanelBinding((ConstraintLayout) rootView, actionButton, buttonOne,
                buttonThree, buttonTwo, circularProgress, dividerView, group, iconView, infoLayout,
                progressBar, labelOne, labelThree, labelTwo, subtitleText, titleText, valueText);
        }
        // This line never completes normally, since missingId throws. The outer throw only
        // satisfies the compiler that bind ends in a return or a throw.
        throw missingId(rootView, id);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        // getResourceName yields the package:type/name form for the message. It throws
        // Resources.NotFoundException if the ID is not in these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
