/*
 * Holds typed references to the views of the fragment screen layout. inflate builds the tree from
 * R.layout.fragment_fragment_screen and passes its root to bind. bind looks up the container and
 * then the toolbar by ID, throws a NullPointerException naming the first one absent, and otherwise
 * stores both with the root.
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

public final class FragmentScreenBinding {
  /**
   * Top of the bound tree; bind casts it, so a root that is not a LinearLayout fails with
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final FragmentContainerView fragmentContainer;

  public final ToolbarView toolbar;

  private FragmentScreenBinding(LinearLayout rootView, FragmentContainerView fragmentContainer,
      ToolbarView toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for it; attaching
    // is done by hand below, so a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_fragment_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentScreenBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The block ends in return, so the lines after it run only after a break, with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewFinder.findViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentScreenBinding((LinearLayout) rootView, fragmentContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
