/*
 * Binds the activity_fused_weather_graphs layout: a LinearLayout root holding a content
 * FrameLayout, a Material TabLayout and a ToolbarView. inflate builds the layout detached and
 * attaches it only when recurse is true. bind fetches the three children by id in order and throws
 * with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class TabbedToolbarBinding2 {
    public final FrameLayout contentFrame;

    /**
     * TabLayout comes from the Material Components library. The binding only holds the reference
     * and creates no tabs.
     */
    public final TabLayout tabs;

    public final ToolbarView toolbar;

    private final LinearLayout rootLayout;

    private TabbedToolbarBinding2(LinearLayout rootLayout, FrameLayout contentFrame, TabLayout
            tabs, ToolbarView toolbar) {
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TabbedToolbarBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean recurse) {
        // attachToRoot false keeps the new root out of parent here, and the recurse branch does
        // the attaching. Passing true and then adding the root again elsewhere would make addView
        // throw IllegalStateException, because the view would already have a parent.
        View root = inflater.inflate(R.layout.activity_fused_weather_graphs, parent, false);
        if (recurse) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabbedToolbarBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fused_graph_content_frame_layout;
            FrameLayout contentFrame = (FrameLayout) ViewFinder.findView(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.fused_graph_tabs;
            TabLayout tabs = (TabLayout) ViewFinder.findView(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ToolbarView toolbar = (ToolbarView) ViewFinder.findView(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new TabbedToolbarBinding2((LinearLayout) rootView, contentFrame, tabs, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
