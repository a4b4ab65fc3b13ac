/*
 * Binds the main screen layout, a ConstraintLayout holding two tab bars, a scroller, a sliding
 * drawer, floating error, loading and missing-data views, and a card with status text. It also
 * holds a TabLayout, a content frame, a barrier and two views named for time. inflate creates the
 * tree from R.layout.main_screen and hands it to bind. bind resolves twenty ids in a fixed order
 * and throws on the first one that is absent; otherwise it passes all of them to the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.FloatingMissingDataView;
import de.weldaro.ixvilin.views.SimpleSlidingDrawer;
import de.weldaro.ixvilin.views.TabBar;

public final class MainScreenBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; getRoot returns it.
   */
  private final ConstraintLayout rootView;

  public final TabBar tabBar;

  public final AnimationScroller scroller;

  public final FrameLayout frameLayout;

  /**
   * Filled from R.id.header_image and typed only as View.
   */
  public final View view;

  /**
   * Filled from R.id.header_text, whose view must be a LinearLayout rather than a TextView for the
   * lookup's assignment to succeed.
   */
  public final LinearLayout linearLayout;

  public final TextView titleText;

  public final View headerView;

  public final FrameLayout secondFrame;

  public final FloatingErrorView errorView;

  public final FloatingLoadingView loadingView;

  public final FloatingMissingDataView missingDataView;

  public final TabBar secondTabBar;

  public final SimpleSlidingDrawer slidingDrawer;

  public final CardView cardView;

  public final TextView statusText;

  public final TabLayout tabLayout;

  public final FrameLayout contentFrame;

  /**
   * Filled from R.id.tab_barrier.
   */
  public final Barrier barrier;

  public final View timeBackground;

  public final View timeLine;

  private MainScreenBinding(ConstraintLayout rootView, TabBar tabBar,
      AnimationScroller scroller, FrameLayout frameLayout,
      View view, LinearLayout linearLayout, TextView titleText,
      View headerView, FrameLayout secondFrame,
      FloatingErrorView errorView, FloatingLoadingView loadingView,
      FloatingMissingDataView missingDataView, TabBar secondTabBar,
      SimpleSlidingDrawer slidingDrawer, CardView cardView,
      TextView statusText, TabLayout tabLayout,
      FrameLayout contentFrame, Barrier barrier, View timeBackground, View timeLine) {
    // The fields are assigned in a different order from the parameters, which has no effect
    // because each field is set once from its own parameter.
    this.timeBackground = timeBackground;
    this.timeLine = timeLine;
    this.rootView = rootView;
    this.tabBar = tabBar;
    this.scroller = scroller;
    this.frameLayout = frameLayout;
    this.view = view;
    this.linearLayout = linearLayout;
    this.titleText = titleText;
    this.headerView = headerView;
    this.secondFrame = secondFrame;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.missingDataView = missingDataView;
    this.secondTabBar = secondTabBar;
    this.slidingDrawer = slidingDrawer;
    this.cardView = cardView;
    this.statusText = statusText;
    this.tabLayout = tabLayout;
    this.contentFrame = contentFrame;
    this.barrier = barrier;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; the root is added below
    // only when attachToParent is true, and bind then runs on the attached tree.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainScreenBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each found view is assigned to a typed local. A view under a listed id whose class does not
    // match therefore fails with ClassCastException rather than with the missing-view exception.
    missingId: {
      id = R.id.tabBar;
      TabBar tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.scroller;
      AnimationScroller scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The view at R.id.header_image goes into the field named view, and the one at
      // R.id.header_text goes into linearLayout; R.id.title_text is the id that fills titleText.
      id = R.id.header_image;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.header_text;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // headerView uses a camel-case id while its neighbours use snake_case ids, so any rename
      // must match each id's own form.
      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.error_view;
      FloatingErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FloatingLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.missing_data_view;
      FloatingMissingDataView missingDataView = ViewBindings.findChildViewById(rootView, id);
      if (missingDataView == null) {
        break missingId;
      }

      id = R.id.second_tab_bar;
      TabBar secondTabBar = ViewBindings.findChildViewById(rootView, id);
      if (secondTabBar == null) {
        break missingId;
      }

      id = R.id.sliding_drawer;
      SimpleSlidingDrawer slidingDrawer = ViewBindings.findChildViewById(rootView, id);
      if (slidingDrawer == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // A Barrier is a ConstraintLayout helper, yet it is a View in the hierarchy, so it is found
      // by id in the same way as the other views.
      id = R.id.tab_barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.time_background;
      View timeBackground = ViewBindings.findChildViewById(rootView, id);
      if (timeBackground == null) {
        break missingId;
      }

      id = R.id.time_line;
      View timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      // All twenty views were found; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new MainScreenBinding((ConstraintLayout) rootView, tabBar, scroller, frameLayout, view,
          linearLayout, titleText, headerView, secondFrame, errorView, loadingView,
          missingDataView, secondTabBar, slidingDrawer, cardView, statusText, tabLayout,
          contentFrame, barrier, timeBackground, timeLine);
    }
    // id names the lookup that returned null, for example R.id.time_line when only the last view
    // is missing, and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
