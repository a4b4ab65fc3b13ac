/*
 * Binds the fragment_toolbar layout, pairing a FragmentContainerView with a ToolbarView under a
 * LinearLayout root. inflate builds the tree without attaching it, adds it to parent on request
 * and passes it to bind. bind looks up the container first and the toolbar second, and stops at
 * the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

import viewutil.ViewFinder;

public final class FragmentToolbarBinding2 {
  private final LinearLayout rootView;

  public final FragmentContainerView fragmentContainer;

  public final ToolbarView toolbar;

  private FragmentToolbarBinding2(LinearLayout rootView,
      FragmentContainerView fragmentContainer, ToolbarView toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentToolbarBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent may be null only when attachToParent is false, because the addView below is called on
    // it with no check.
    View root = inflater.inflate(R.layout.fragment_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentToolbarBinding2 bind(View rootView) {
      int failingViewId;
      // Each lookup records its id so the error below can name the first missing view.
      missingId: {
      FragmentContainerView fragmentContainer;failingViewId = R.id.fragment_container;
      fragmentContainer = ViewFinder.findView(rootView, R.id.fragment_container);
      if (fragmentContainer == null) break missingId;ToolbarView toolbar;failingViewId = R.id.toolbar;
      toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      // Reaching the constructor means both lookups returned non-null; the root is cast to
      // LinearLayout, so a root of another type fails with ClassCastException rather than the
      // missing-view error.
      if (toolbar == null) break missingId;return new FragmentToolbarBinding2((LinearLayout) rootView, fragmentContainer,
          toolbar);
      }
    String missingView = rootView.getResources().getResourceName(failingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
