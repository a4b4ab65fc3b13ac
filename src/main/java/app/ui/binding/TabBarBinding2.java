/*
 * Binds the single tab bar of a layout that is inflated straight into a required parent. inflate
 * then binds that parent, so the stored root is the caller's view, and tabBar is the view found
 * under it with R.id.tab_bar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.TabBar;

public final class TabBarBinding2 {
    public final TabBar tabBar;

    private final View rootView;

    private TabBarBinding2(final View rootView, final TabBar tabBar) {
        this.rootView = rootView;
        this.tabBar = tabBar;
    }

    @NonNull
    public static TabBarBinding2 inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent
    ) {
        // The parent is both the inflation target and the view that bind searches, so null is
        // rejected up front.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
            // The result is discarded because, with a non-null parent, inflate returns the parent
            // itself.
            inflater.inflate(R.layout.view_tab_bar_2, parent);
        return bind(parent);
    }

    @NonNull
    public static TabBarBinding2 bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.tab_bar;
            TabBar tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            return new TabBarBinding2(rootView, tabBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
