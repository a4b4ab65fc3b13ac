/*
 * Holds the ten child views of the range transition layout, whose root is a FrameLayout. inflate
 * builds the layout without attaching it, adds it to the parent only when asked, and passes the
 * root to bind. bind looks each child up by id in a fixed order and stops at the first one
 * missing, throwing a NullPointerException that names its resource; otherwise it builds the
 * binding with every view found. FragmentAnimationBinding reuses bind for the nested banner.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import de.weldaro.ixvilin.R;

/**
 * Typed access to the range transition banner of the weather map animation (animation_range_transition): the ranges left and right with their clock, title and time, and the moving indicator between them.
 */
public final class AnimationRangeTransitionBinding {
  private final FrameLayout rootView;

  public final View fromRangeClock;

  public final LinearLayout fromRangeContainer;

  public final TextView fromRangeTime;

  public final TextView fromRangeTitle;

  public final View toRangeClock;

  public final LinearLayout toRangeContainer;

  public final TextView toRangeTime;

  public final TextView toRangeTitle;

  public final LinearLayout transitionContainer;

  public final View transitionIndicator;

  private AnimationRangeTransitionBinding(FrameLayout rootView, View fromRangeClock, LinearLayout fromRangeContainer, TextView fromRangeTime, TextView fromRangeTitle, View toRangeClock, LinearLayout toRangeContainer, TextView toRangeTime, TextView toRangeTitle, LinearLayout transitionContainer, View transitionIndicator) {
    this.rootView = rootView;
    this.fromRangeClock = fromRangeClock;
    this.fromRangeContainer = fromRangeContainer;
    this.fromRangeTime = fromRangeTime;
    this.fromRangeTitle = fromRangeTitle;
    this.toRangeClock = toRangeClock;
    this.toRangeContainer = toRangeContainer;
    this.toRangeTime = toRangeTime;
    this.toRangeTitle = toRangeTitle;
    this.transitionContainer = transitionContainer;
    this.transitionIndicator = transitionIndicator;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static AnimationRangeTransitionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // the parent, so bind receives the FrameLayout; the parent only supplies layout parameters
    // here.
    View root = inflater.inflate(R.layout.animation_range_transition, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnimationRangeTransitionBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break the variable names the view that was
    // not found; e.g. with fromRangeTime absent, the checks of fromRangeClock and
    // fromRangeContainer pass and the error names fromRangeTime.
    missingId: {
      id = R.id.fromRangeClock;
      View fromRangeClock = ViewBindings.findChildViewById(rootView, id);
      if (fromRangeClock == null) {
        break missingId;
      }

      id = R.id.fromRangeContainer;
      LinearLayout fromRangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fromRangeContainer == null) {
        break missingId;
      }

      id = R.id.fromRangeTime;
      TextView fromRangeTime = ViewBindings.findChildViewById(rootView, id);
      if (fromRangeTime == null) {
        break missingId;
      }

      id = R.id.fromRangeTitle;
      TextView fromRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (fromRangeTitle == null) {
        break missingId;
      }

      id = R.id.toRangeClock;
      View toRangeClock = ViewBindings.findChildViewById(rootView, id);
      if (toRangeClock == null) {
        break missingId;
      }

      id = R.id.toRangeContainer;
      LinearLayout toRangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (toRangeContainer == null) {
        break missingId;
      }

      id = R.id.toRangeTime;
      TextView toRangeTime = ViewBindings.findChildViewById(rootView, id);
      if (toRangeTime == null) {
        break missingId;
      }

      id = R.id.toRangeTitle;
      TextView toRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (toRangeTitle == null) {
        break missingId;
      }

      id = R.id.transitionContainer;
      LinearLayout transitionContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionContainer == null) {
        break missingId;
      }

      id = R.id.transitionIndicator;
      View transitionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (transitionIndicator == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast holds only while the layout's
      // root is a FrameLayout, otherwise a ClassCastException is thrown.
      return new AnimationRangeTransitionBinding((FrameLayout) rootView, fromRangeClock, fromRangeContainer, fromRangeTime, fromRangeTitle, toRangeClock, toRangeContainer, toRangeTime, toRangeTitle, transitionContainer, transitionIndicator);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
