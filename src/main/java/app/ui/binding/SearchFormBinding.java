/*
 * Exposes sixteen typed child views of the component_search_form layout plus its LinearLayout
 * root. These include the input field, hint, title, subtitle, error and counter texts, icons, a
 * toolbar and three buttons. inflate creates the layout, attaches it to the parent only on
 * request, and passes the new root to bind. bind walks the required ids one by one in field order
 * and builds the holder only after all sixteen are found. The first absent id ends the walk and is
 * reported by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class SearchFormBinding {
    public final EditText searchField;

    public final TextView searchHint;

    public final Button searchButton;

    public final ImageView searchIcon;

    public final TextView errorText;

    /**
     * Barrier and Guideline are ConstraintLayout helper views that draw nothing. They are still
     * bound like any other child, so the layout must contain them under these ids or binding
     * fails.
     */
    public final Barrier buttonBarrier;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * The field named divider is bound from the search_input_background id as an untyped View, so
     * a view of any class with that id satisfies it.
     */
    public final View divider;

    public final ImageView clearIcon;

    public final TextView counterText;

    public final ToolbarView toolbar;

    public final TextView footerText;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final Guideline guideline;

    private final LinearLayout rootLayout;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * every view argument is non-null. The parameter order must match the argument order in bind's
     * final call. Many parameters share TextView, Button or ImageView, so a swap would still
     * compile.
     */
    private SearchFormBinding(LinearLayout rootLayout, EditText searchField, TextView searchHint,
            Button searchButton, ImageView searchIcon, TextView errorText, Barrier buttonBarrier,
            TextView titleText, TextView subtitleText, View divider, ImageView clearIcon,
            TextView counterText, ToolbarView toolbar, TextView footerText, Button primaryButton,
            Button secondaryButton, Guideline guideline) {
        this.rootLayout = rootLayout;
        this.searchField = searchField;
        this.searchHint = searchHint;
        this.searchButton = searchButton;
        this.searchIcon = searchIcon;
        this.errorText = errorText;
        this.buttonBarrier = buttonBarrier;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.clearIcon = clearIcon;
        this.counterText = counterText;
        this.toolbar = toolbar;
        this.footerText = footerText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.guideline = guideline;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean recurse) {
        // The layout is inflated detached and receives layout params from parent. When recurse is
        // true, addView is called on parent, so parent must then be non-null.
        View root = inflater.inflate(R.layout.component_search_form, parent, false);
        if (recurse) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchFormBinding bind(@NonNull View rootView) {
        int id;
        // Each step records id before its lookup, so a break leaves id naming the view that was
        // not found. For example, if search_field, search_hint and search are present but
        // search_icon is not, the fourth lookup breaks and the exception names search_icon.
        missingId: {
            id = R.id.search_field;
            EditText searchField = (EditText) ViewFinder.findView(rootView, id);
            if (searchField == null) {
                break missingId;
            }

            id = R.id.search_hint;
            TextView searchHint = (TextView) ViewFinder.findView(rootView, id);
            if (searchHint == null) {
                break missingId;
            }

            id = R.id.search;
            Button searchButton = (Button) ViewFinder.findView(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.search_icon;
            ImageView searchIcon = (ImageView) ViewFinder.findView(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView errorText = (TextView) ViewFinder.findView(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.button_barrier;
            Barrier buttonBarrier = (Barrier) ViewFinder.findView(rootView, id);
            if (buttonBarrier == null) {
                break missingId;
            }

            id = R.id.search_input_title;
            TextView titleText = (TextView) ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.search_input_subtitle;
            TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.search_input_background;
            View divider = ViewFinder.findView(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.clear_button;
            ImageView clearIcon = (ImageView) ViewFinder.findView(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.counter_text;
            TextView counterText = (TextView) ViewFinder.findView(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            // The same toolbar id is also bound by TabbedToolbarBinding2 and
            // ToolbarContainerBinding, each against its own root view.
            id = R.id.toolbar;
            ToolbarView toolbar = (ToolbarView) ViewFinder.findView(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.search_input_footer;
            TextView footerText = (TextView) ViewFinder.findView(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.primary_button;
            Button primaryButton = (Button) ViewFinder.findView(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            Button secondaryButton = (Button) ViewFinder.findView(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.search_field_guideline;
            Guideline guideline = (Guideline) ViewFinder.findView(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of another type fails with
            // ClassCastException, and only after all sixteen lookups have succeeded.
            return new SearchFormBinding((LinearLayout) rootView, searchField, searchHint, searchButton, searchIcon, errorText, buttonBarrier, titleText, subtitleText, divider, clearIcon, counterText, toolbar, footerText, primaryButton, secondaryButton, guideline);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
