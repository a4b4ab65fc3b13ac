/*
 * Binds the twelve views of the warning list item, including an IncludeActionBinding footer, under
 * a FrameLayout root. inflate builds the layout detached, optionally adds it to parent, and then
 * calls bind. bind checks each required id in order and throws naming the first one it cannot
 * find. Several fields come from ids with different names: secondButton from R.id.primaryButton,
 * imageView from R.id.iconImage, footer from R.id.included_layout, thirdButton from
 * R.id.actionButton, and titleText from R.id.list_title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class WarningListBinding {
    public final Button firstButton;
    /**
     * Found with R.id.primaryButton, the same id that WarningItemBinding stores as primaryButton.
     */
    public final Button secondButton;
    public final ImageView imageView;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final CheckBox checkBox;
    public final IncludeActionBinding footer;
    /**
     * Found with R.id.actionButton, the same id that CheckBoxItemBinding and WarningActionBinding
     * store as actionButton.
     */
    public final Button thirdButton;
    public final FrameLayout contentFrame;
    public final ImageView badgeImage;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Typed as FrameLayout through the cast in bind; contentFrame is a separate FrameLayout found
     * beneath it.
     */
    private final FrameLayout rootView;

    private WarningListBinding(final FrameLayout rootView,
                               final Button firstButton,
                               final Button secondButton,
                               final ImageView imageView,
                               final LinearLayout firstLayout,
                               final LinearLayout secondLayout,
                               final CheckBox checkBox,
                               final IncludeActionBinding footer,
                               final Button thirdButton,
                               final FrameLayout contentFrame,
                               final ImageView badgeImage,
                               final TextView titleText,
                               final TextView subtitleText) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.checkBox = checkBox;
        this.footer = footer;
        this.thirdButton = thirdButton;
        this.contentFrame = contentFrame;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static WarningListBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
            // attachToRoot false hands this layout's top view to bind. If attachToParent is true,
            // parent must be non-null, or addView throws a NullPointerException.
            View root = inflater.inflate(R.layout.warning_list_item, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static WarningListBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // Lookups follow this order, so the reported id is the earliest absent one. For
            // example, if both R.id.checkBox and R.id.badgeImage are missing, only R.id.checkBox
            // is named.
            id = R.id.firstButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.primaryButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.iconImage;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.firstLayout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.secondLayout;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.included_layout;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // The footer is wrapped as soon as it is found, so a failure inside
            // IncludeActionBinding.bind is thrown before thirdButton and the later views are
            // searched.
            IncludeActionBinding bindingFooter = IncludeActionBinding.bind(footer);

            id = R.id.actionButton;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.contentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.list_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Each found view goes to the parameter with the matching field name. The cast throws
            // ClassCastException if the top view is not a FrameLayout.
            return new WarningListBinding((FrameLayout) rootView, firstButton, secondButton, imageView,
                firstLayout, secondLayout, checkBox, bindingFooter, thirdButton, contentFrame, badgeImage,
                titleText, subtitleText);
        }
        // Any partial results, including the already bound footer, are dropped when this exception
        // is thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
