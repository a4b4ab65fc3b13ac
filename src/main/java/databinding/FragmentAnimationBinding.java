/*
 * Binds the animation screen's layout, a FrameLayout root, to fourteen typed fields, one of them a
 * nested AnimationRangeTransitionBinding. inflate creates the view tree detached, optionally adds
 * it to the parent and calls bind. bind searches the children by id in field order, throws a
 * NullPointerException naming the first id that is not found, and otherwise returns a binding
 * whose fields are all set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;

/**
 * Typed access to the weather map animation screen (fragment_animation): the time bar, the layer toggle columns, the legend, the range transition banner and the loading and error views.
 */
public final class FragmentAnimationBinding {
  private final FrameLayout rootView;

  public final AnimationScroller animationScroller;

  public final FloatingErrorView errorView;

  public final FrameLayout initialLoadingView;

  public final FrameLayout legendContainer;

  public final FloatingLoadingView loadingView;

  public final LinearLayout mapOverlayTogglesLeft;

  public final LinearLayout mapOverlayTogglesRight;

  public final LinearLayout overlayContainer;

  public final ContentLoadingProgressBar progressView;

  /**
   * Binding of the included range transition layout, built from the view found under the
   * rangeTransition id rather than a view itself; the banner's children are reached through its
   * fields.
   */
  public final AnimationRangeTransitionBinding rangeTransition;

  public final LinearLayout timeContainer;

  /**
   * timeIndicator and timeIndicatorLine are held as plain View, so only View methods are available
   * on them without a cast.
   */
  public final View timeIndicator;

  public final View timeIndicatorLine;

  public final TextView timeLabel;

  private FragmentAnimationBinding(FrameLayout rootView, AnimationScroller animationScroller, FloatingErrorView errorView, FrameLayout initialLoadingView, FrameLayout legendContainer, FloatingLoadingView loadingView, LinearLayout mapOverlayTogglesLeft, LinearLayout mapOverlayTogglesRight, LinearLayout overlayContainer, ContentLoadingProgressBar progressView, AnimationRangeTransitionBinding rangeTransition, LinearLayout timeContainer, View timeIndicator, View timeIndicatorLine, TextView timeLabel) {
    this.rootView = rootView;
    this.animationScroller = animationScroller;
    this.errorView = errorView;
    this.initialLoadingView = initialLoadingView;
    this.legendContainer = legendContainer;
    this.loadingView = loadingView;
    this.mapOverlayTogglesLeft = mapOverlayTogglesLeft;
    this.mapOverlayTogglesRight = mapOverlayTogglesRight;
    this.overlayContainer = overlayContainer;
    this.progressView = progressView;
    this.rangeTransition = rangeTransition;
    this.timeContainer = timeContainer;
    this.timeIndicator = timeIndicator;
    this.timeIndicatorLine = timeIndicatorLine;
    this.timeLabel = timeLabel;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentAnimationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout parameters but not attached, so the
    // returned view is the screen's root; addView attaches it only on request and needs a non-null
    // parent then.
    View root = inflater.inflate(R.layout.fragment_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAnimationBinding bind(View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor to the throw below; id always
    // holds the last id tried, which is the one missing.
    missingId: {
      id = R.id.animationScroller;
      AnimationScroller animationScroller = ViewBindings.findChildViewById(rootView, id);
      if (animationScroller == null) {
        break missingId;
      }

      id = R.id.errorView;
      FloatingErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.initialLoadingView;
      FrameLayout initialLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (initialLoadingView == null) {
        break missingId;
      }

      id = R.id.legendContainer;
      FrameLayout legendContainer = ViewBindings.findChildViewById(rootView, id);
      if (legendContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mapOverlayTogglesLeft;
      LinearLayout mapOverlayTogglesLeft = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayTogglesLeft == null) {
        break missingId;
      }

      id = R.id.mapOverlayTogglesRight;
      LinearLayout mapOverlayTogglesRight = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayTogglesRight == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      LinearLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      ContentLoadingProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The rangeTransition id must resolve to a view before the nested binding is made; its
      // absence is reported here like any other missing view.
      id = R.id.rangeTransition;
      View rangeTransitionView = ViewBindings.findChildViewById(rootView, id);
      if (rangeTransitionView == null) {
        break missingId;
      }
      // Binding the nested layout checks its ten children too; a child missing there throws from
      // AnimationRangeTransitionBinding.bind with that child's id, not through this method's
      // label.
      AnimationRangeTransitionBinding rangeTransition = AnimationRangeTransitionBinding.bind(rangeTransitionView);

      id = R.id.timeContainer;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.timeIndicator;
      View timeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (timeIndicator == null) {
        break missingId;
      }

      id = R.id.timeIndicatorLine;
      View timeIndicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (timeIndicatorLine == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // Only reached once all fourteen lookups succeed; rootView is cast to FrameLayout, the root
      // type of this layout.
      return new FragmentAnimationBinding((FrameLayout) rootView, animationScroller, errorView, initialLoadingView, legendContainer, loadingView, mapOverlayTogglesLeft, mapOverlayTogglesRight, overlayContainer, progressView, rangeTransition, timeContainer, timeIndicator, timeIndicatorLine, timeLabel);
    }
    // Resolves the id left by the failed lookup to its resource name, e.g. the name of timeLabel
    // when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
