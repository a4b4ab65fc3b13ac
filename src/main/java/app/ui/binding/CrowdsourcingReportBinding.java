/*
 * Wraps the crowdsourcing_report layout, holding its FrameLayout root plus a photo view, title and
 * description text views and a report-type view. inflate creates the tree detached, may add it to
 * parent, and then bind resolves all four children in a fixed order. A binding is returned only
 * when every child lookup returned non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoView;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingReportTypeView;

import viewutil.ViewFinder;

public final class CrowdsourcingReportBinding {
  private final FrameLayout rootView;

  public final CrowdsourcingPhotoView photoView;

  public final TextView titleView;

  public final TextView descriptionView;

  public final CrowdsourcingReportTypeView reportTypeView;

  private CrowdsourcingReportBinding(FrameLayout rootView, CrowdsourcingPhotoView photoView,
      TextView titleView, TextView descriptionView, CrowdsourcingReportTypeView reportTypeView) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.reportTypeView = reportTypeView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static CrowdsourcingReportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With false the parent supplies layout parameters but the root is not attached, and the
    // addView below attaches it only on request, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.crowdsourcing_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CrowdsourcingReportBinding bind(View rootView) {
      int failingViewId;
      // Each lookup records its id so the error below can name the first missing view.
      missingId: {
      CrowdsourcingPhotoView photoView;failingViewId = R.id.photo_view;
      photoView = ViewFinder.findView(rootView, R.id.photo_view);
      // A null result jumps past the constructor to the throw below with failingViewId still
      // naming this view; for example, a missing title_view is reported by its resource name even
      // though photo_view was found.
      if (photoView == null) break missingId;TextView titleView;failingViewId = R.id.title_view;
      titleView = ViewFinder.findView(rootView, R.id.title_view);
      if (titleView == null) break missingId;TextView descriptionView;failingViewId = R.id.description_view;
      descriptionView = ViewFinder.findView(rootView, R.id.description_view);
      if (descriptionView == null) break missingId;CrowdsourcingReportTypeView reportTypeView;failingViewId = R.id.report_type_view;
      reportTypeView = ViewFinder.findView(rootView, R.id.report_type_view);
      if (reportTypeView == null) break missingId;return new CrowdsourcingReportBinding((FrameLayout) rootView, photoView, titleView,
          descriptionView, reportTypeView);
      }
    // Only reached through a break, so failingViewId holds the id of the one lookup that returned
    // null.
    String missingView = rootView.getResources().getResourceName(failingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
