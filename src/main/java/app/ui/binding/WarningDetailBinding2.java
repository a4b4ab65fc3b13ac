/*
 * Holds typed references to the twenty-five child views of the warning_detail_2 layout, which sit
 * under a FrameLayout root. Among them are a scroller, a sliding drawer, a tab bar, floating error
 * and loading views, a photo view and ten TextViews. inflate creates the layout unattached,
 * optionally adds it to a parent and passes it to bind. bind resolves every child by ID in one
 * fixed order and returns a holder only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.SimpleSlidingDrawer;
import de.weldaro.ixvilin.views.SquareByHeightImageView;
import de.weldaro.ixvilin.views.TabBar;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoView;

import viewutil.ViewFinder;

public final class WarningDetailBinding2 {
    /**
     * This is the first child looked up, so a layout lacking it reports this ID before any other.
     */
    @NonNull
    public final AnimationScroller animationScroller;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Bound from R.id.detailActionButton. titleText, subtitleText and closeButton likewise come
     * from IDs with the detail prefix, so their IDs do not match their field names.
     */
    @NonNull
    public final Button actionButton;

    /**
     * A FrameLayout child separate from the root, which is also a FrameLayout; both share that
     * type in the constructor.
     */
    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final FloatingErrorView errorView;

    @NonNull
    public final FloatingLoadingView loadingView;

    @NonNull
    public final SimpleSlidingDrawer slidingDrawer;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView photoIcon;

    @NonNull
    public final CrowdsourcingPhotoView photoView;

    @NonNull
    public final SquareByHeightImageView squareImage;

    @NonNull
    public final TabBar tabBar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView textEight;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textSeven;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * The FrameLayout passed to bind, kept private and returned by getRootView.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The root and all twenty-five children are passed by position. With ten TextView, two
     * ImageView, three LinearLayout and two FrameLayout parameters, a swapped argument in bind's
     * call would still compile, so that call must follow this exact order.
     */
    private WarningDetailBinding2(
        @NonNull FrameLayout rootView,
        @NonNull AnimationScroller animationScroller,
        @NonNull LinearLayout bottomLayout,
        @NonNull LinearLayout contentLayout,
        @NonNull Button actionButton,
        @NonNull FrameLayout contentFrame,
        @NonNull ImageButton closeButton,
        @NonNull FloatingErrorView errorView,
        @NonNull FloatingLoadingView loadingView,
        @NonNull SimpleSlidingDrawer slidingDrawer,
        @NonNull ImageView iconImage,
        @NonNull ImageView photoIcon,
        @NonNull CrowdsourcingPhotoView photoView,
        @NonNull SquareByHeightImageView squareImage,
        @NonNull TabBar tabBar,
        @NonNull TextView subtitleText,
        @NonNull TextView textEight,
        @NonNull TextView textFive,
        @NonNull TextView textFour,
        @NonNull TextView textOne,
        @NonNull TextView textSeven,
        @NonNull TextView textSix,
        @NonNull TextView textThree,
        @NonNull TextView textTwo,
        @NonNull TextView titleText,
        @NonNull LinearLayout topLayout
    ) {
        this.rootView = rootView;
        this.animationScroller = animationScroller;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.contentFrame = contentFrame;
        this.closeButton = closeButton;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.slidingDrawer = slidingDrawer;
        this.iconImage = iconImage;
        this.photoIcon = photoIcon;
        this.photoView = photoView;
        this.squareImage = squareImage;
        this.tabBar = tabBar;
        this.subtitleText = subtitleText;
        this.textEight = textEight;
        this.textFive = textFive;
        this.textFour = textFour;
        this.textOne = textOne;
        this.textSeven = textSeven;
        this.textSix = textSix;
        this.textThree = textThree;
        this.textTwo = textTwo;
        this.titleText = titleText;
        this.topLayout = topLayout;
    }

    /**
     * Returns the FrameLayout given to bind or created by inflate. With attachToParent false,
     * callers must add this view to a hierarchy themselves.
     */
    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static WarningDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout's root. The manual addView
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.warning_detail_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WarningDetailBinding2 bind(@NonNull View rootView) {
        int id;
        // The labeled block funnels all twenty-five failures to one throw. id is assigned before
        // each lookup, so a break leaves it at the failing ID. For example, if the first three
        // children are found but detailTitleText is missing, id is R.id.detailTitleText and the
        // exception names it, even if later children are missing too.
        missingId: {
            id = R.id.animationScroller;
            AnimationScroller animationScroller = ViewFinder.findChildViewById(rootView, id);
            if (animationScroller == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = ViewFinder.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Lookup order is not the constructor order. The missing ID that gets reported follows
            // this sequence, so reordering these blocks changes which ID a broken layout reports.
            id = R.id.detailTitleText;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.detailSubtitleText;
            TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.detailActionButton;
            Button actionButton = ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The floating error and loading views are looked up as mandatory children; a layout
            // missing either fails bind even if every text view is present.
            id = R.id.errorView;
            FloatingErrorView errorView = ViewFinder.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            FloatingLoadingView loadingView = ViewFinder.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.slidingDrawer;
            SimpleSlidingDrawer slidingDrawer = ViewFinder.findChildViewById(rootView, id);
            if (slidingDrawer == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView iconImage = ViewFinder.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.squareImage;
            SquareByHeightImageView squareImage = ViewFinder.findChildViewById(rootView, id);
            if (squareImage == null) {
                break missingId;
            }

            id = R.id.textOne;
            TextView textOne = ViewFinder.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.textTwo;
            TextView textTwo = ViewFinder.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.textThree;
            TextView textThree = ViewFinder.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.topLayout;
            LinearLayout topLayout = ViewFinder.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.detailCloseButton;
            ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.textFour;
            TextView textFour = ViewFinder.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.textFive;
            TextView textFive = ViewFinder.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            id = R.id.photoIcon;
            ImageView photoIcon = ViewFinder.findChildViewById(rootView, id);
            if (photoIcon == null) {
                break missingId;
            }

            id = R.id.photoView;
            CrowdsourcingPhotoView photoView = ViewFinder.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            id = R.id.textSix;
            TextView textSix = ViewFinder.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            id = R.id.textSeven;
            TextView textSeven = ViewFinder.findChildViewById(rootView, id);
            if (textSeven == null) {
                break missingId;
            }

            id = R.id.textEight;
            TextView textEight = ViewFinder.findChildViewById(rootView, id);
            if (textEight == null) {
                break missingId;
            }

            id = R.id.tabBar;
            TabBar tabBar = ViewFinder.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            // contentFrame is fetched last, so it is reported only when all twenty-four earlier
            // children exist.
            id = R.id.contentFrame;
            FrameLayout contentFrame = ViewFinder.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after every child lookup succeeded. A
            // root of another type therefore fails with ClassCastException rather than a
            // missing-ID message.
            return new WarningDetailBinding2((FrameLayout) rootView, animationScroller, bottomLayout,
                contentLayout, actionButton, contentFrame, closeButton, errorView, loadingView,
                slidingDrawer, iconImage, photoIcon, photoView, squareImage, tabBar, subtitleText, textEight,
                textFive, textFour, textOne, textSeven, textSix, textThree, textTwo, titleText, topLayout);
        }
        // missingId throws before it can return, so this throw only gives the compiler a
        // terminating statement for bind.
        throw missingId(rootView, id);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        // getResourceName resolves the ID to its package:type/name form for the message. It throws
        // Resources.NotFoundException when the ID is not part of these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
