/*
 * Binds the scroller_screen layout: a FrameLayout root with thirteen required child views and one
 * included card wrapped in an ExpandableCardBinding. inflate creates the tree and may attach it,
 * then bind runs fourteen lookups in field order and binds the card last. The binding is
 * constructed only after every step succeeds, and the first missing id is the one named in the
 * error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.animationen.AnimationScroller;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.FloatingMissingDataView;
import de.weldaro.ixvilin.views.SimpleSlidingDrawer;

import viewutil.ViewFinder;

public final class ScrollerScreenBinding {
  private final FrameLayout rootView;

  public final AnimationScroller scroller;

  public final FrameLayout contentLayout;

  /**
   * Bound to id orange_band and typed as plain View, so callers get no subclass methods for it;
   * emptyView below works the same way with id empty.
   */
  public final View overlayView;

  public final LinearLayout footerLayout;

  public final TextView messageView;

  public final View emptyView;

  public final FloatingErrorView errorView;

  public final FloatingLoadingView loadingView;

  public final FloatingMissingDataView missingDataView;

  public final SimpleSlidingDrawer drawer;

  public final FrameLayout detailLayout;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  /**
   * Built by ExpandableCardBinding.bind from the view with id right_card, so the card's own
   * children are reached through this field.
   */
  public final ExpandableCardBinding includedBinding;

  private ScrollerScreenBinding(FrameLayout rootView, AnimationScroller scroller,
      FrameLayout contentLayout, View overlayView, LinearLayout footerLayout, TextView messageView,
      View emptyView, FloatingErrorView errorView, FloatingLoadingView loadingView,
      FloatingMissingDataView missingDataView, SimpleSlidingDrawer drawer,
      FrameLayout detailLayout, LinearLayout leftLayout, LinearLayout rightLayout,
      ExpandableCardBinding includedBinding) {
    this.rootView = rootView;
    this.scroller = scroller;
    this.contentLayout = contentLayout;
    this.overlayView = overlayView;
    this.footerLayout = footerLayout;
    this.messageView = messageView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.missingDataView = missingDataView;
    this.drawer = drawer;
    this.detailLayout = detailLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.includedBinding = includedBinding;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ScrollerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, with parent supplying only layout parameters; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.scroller_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollerScreenBinding bind(View rootView) {
      int failingViewId;
      // Each lookup records its id so the error below can name the first missing view.
      missingId: {
      // If several views are missing, only the first in lookup order is reported; for example, a
      // layout lacking both footer and drawer reports footer, because footer is looked up before
      // drawer.
      AnimationScroller scroller;failingViewId = R.id.scroller;
      scroller = ViewFinder.findView(rootView, R.id.scroller);
      if (scroller == null) break missingId;FrameLayout contentLayout;failingViewId = R.id.content;
      contentLayout = ViewFinder.findView(rootView, R.id.content);
      if (contentLayout == null) break missingId;View overlayView;failingViewId = R.id.orange_band;
      overlayView = ViewFinder.findView(rootView, R.id.orange_band);
      if (overlayView == null) break missingId;LinearLayout footerLayout;failingViewId = R.id.footer;
      footerLayout = ViewFinder.findView(rootView, R.id.footer);
      if (footerLayout == null) break missingId;TextView messageView;failingViewId = R.id.textView;
      messageView = ViewFinder.findView(rootView, R.id.textView);
      if (messageView == null) break missingId;View emptyView;failingViewId = R.id.empty;
      emptyView = ViewFinder.findView(rootView, R.id.empty);
      if (emptyView == null) break missingId;FloatingErrorView errorView;failingViewId = R.id.error;
      errorView = ViewFinder.findView(rootView, R.id.error);
      if (errorView == null) break missingId;FloatingLoadingView loadingView;failingViewId = R.id.loading;
      loadingView = ViewFinder.findView(rootView, R.id.loading);
      if (loadingView == null) break missingId;FloatingMissingDataView missingDataView;failingViewId = R.id.missing_data;
      missingDataView = ViewFinder.findView(rootView, R.id.missing_data);
      if (missingDataView == null) break missingId;SimpleSlidingDrawer drawer;failingViewId = R.id.drawer;
      drawer = ViewFinder.findView(rootView, R.id.drawer);
      if (drawer == null) break missingId;FrameLayout detailLayout;failingViewId = R.id.detail;
      detailLayout = ViewFinder.findView(rootView, R.id.detail);
      if (detailLayout == null) break missingId;LinearLayout leftLayout;failingViewId = R.id.left_layout;
      leftLayout = ViewFinder.findView(rootView, R.id.left_layout);
      if (leftLayout == null) break missingId;LinearLayout rightLayout;failingViewId = R.id.right_layout;
      rightLayout = ViewFinder.findView(rootView, R.id.right_layout);
      // The card is first looked up as a plain View, so a missing right_card goes through the
      // usual break with failingViewId set to right_card.
      if (rightLayout == null) break missingId;ExpandableCardBinding includedBinding;failingViewId = R.id.right_card;
      final View right_card = ViewFinder.findView(rootView, R.id.right_card);
      if (right_card == null) break missingId;
      // This runs only once right_card exists; anything ExpandableCardBinding.bind throws for the
      // card's own children passes through directly and never reaches the message built below.
      includedBinding = ExpandableCardBinding.bind(right_card);

      // The FrameLayout cast happens only after all lookups, so a root of another type fails with
      // ClassCastException once every child has been found.
      return new ScrollerScreenBinding((FrameLayout) rootView, scroller, contentLayout, overlayView,
          footerLayout, messageView, emptyView, errorView, loadingView, missingDataView, drawer,
          detailLayout, leftLayout, rightLayout, includedBinding);
      }
    // failingViewId is always set by the lookup that broke out, because each assignment comes
    // before its null check.
    String missingView = rootView.getResources().getResourceName(failingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
