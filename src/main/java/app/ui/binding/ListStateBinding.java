/*
 * Holds the three views of the list content layout: an error view, a loading view and the recycler
 * view, under a FrameLayout root. inflate creates the layout and passes its top view to bind. bind
 * requires each id in turn and reports the first missing one by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;

public final class ListStateBinding {
    public final FloatingErrorView errorView;
    public final FloatingLoadingView loadingView;
    public final RecyclerView recyclerView;

    private final FrameLayout rootView;

    private ListStateBinding(final FrameLayout rootView,
                             final FloatingErrorView errorView,
                             final FloatingLoadingView loadingView,
                             final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ListStateBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
            // attachToRoot false makes inflate return the layout's top view, not parent, so that
            // view is what gets bound. It is added to parent only on request, and asking with a
            // null parent throws a NullPointerException at addView.
            View root = inflater.inflate(R.layout.warning_list_content, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static ListStateBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            // The error view is checked before the loading view and the recycler view, so if all
            // three are missing only R.id.errorView appears in the message.
            id = R.id.errorView;
            FloatingErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.loadingView;
            FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the layout's top view is not a FrameLayout.
            return new ListStateBinding((FrameLayout) rootView, errorView, loadingView, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
