/*
 * Binds a tab bar and its icon image from a layout that inflate places directly into a required
 * parent, which is then bound and kept as the root. bind checks R.id.tab_bar before
 * R.id.tab_bar_icon and throws naming whichever of the two is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.TabBar;

public final class TabBarLayoutBinding {
    public final TabBar tabBar;
    public final ImageView iconImage;

    private final View rootView;

    private TabBarLayoutBinding(final View rootView,
                                final TabBar tabBar,
                                final ImageView iconImage) {
        this.rootView = rootView;
        this.tabBar = tabBar;
        this.iconImage = iconImage;
    }

    @NonNull
    public static TabBarLayoutBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent
    ) {
        // Checked first because the parent is both where the layout is inflated and the view that
        // bind searches.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
            inflater.inflate(R.layout.view_tab_bar_layout, parent);
        return bind(parent);
    }

    @NonNull
    public static TabBarLayoutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // TabBarBinding2 makes the same R.id.tab_bar lookup; this binding also requires the
            // icon below it.
            id = R.id.tab_bar;
            TabBar tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            id = R.id.tab_bar_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            return new TabBarLayoutBinding(rootView, tabBar, iconImage);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
