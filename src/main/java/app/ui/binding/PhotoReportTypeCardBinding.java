/*
 * Binds photo_report_type_cell, a CardView root with a photo view, a text constraint layout, a
 * title, a CrowdsourcingReportTypeView and one more text view. inflate inflates the layout and
 * passes the root to bind, which fetches the five children by ID in a fixed order. The first
 * absent child ends the search with a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoView;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingReportTypeView;

import viewutil.ViewFinder;

public final class PhotoReportTypeCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CrowdsourcingPhotoView photoView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView titleView;

  /**
   * Stored from R.id.textView2 but typed as CrowdsourcingReportTypeView; the layout must place
   * that view class under this ID.
   */
  @NonNull
  public final CrowdsourcingReportTypeView reportTypeView;

  @NonNull
  public final TextView textView;

  private PhotoReportTypeCardBinding(@NonNull CardView rootView,
      @NonNull CrowdsourcingPhotoView photoView, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView titleView, @NonNull CrowdsourcingReportTypeView reportTypeView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.constraintLayout = constraintLayout;
    this.titleView = titleView;
    this.reportTypeView = reportTypeView;
    this.textView = textView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoReportTypeCardBinding bind(@NonNull View rootView) {
    // Example: with photoView and textLayout present but textView1 missing, id is R.id.textView1
    // at the break, so the report-type and text lookups never run.
    int id;
    missingId: {
      id = R.id.photoView;
      CrowdsourcingPhotoView photoView = ViewFinder.findView(rootView, R.id.photoView);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.textLayout;
      ConstraintLayout constraintLayout = ViewFinder.findView(rootView, R.id.textLayout);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView titleView = ViewFinder.findView(rootView, R.id.textView1);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.textView2;
      CrowdsourcingReportTypeView reportTypeView = ViewFinder.findView(rootView, R.id.textView2);
      if (reportTypeView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView = ViewFinder.findView(rootView, R.id.textView3);
      if (textView == null) {
        break missingId;
      }

      // Only reached with all five children found; the root must be a CardView or the cast throws.
      return new PhotoReportTypeCardBinding((CardView) rootView, photoView, constraintLayout,
          titleView, reportTypeView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PhotoReportTypeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params, then added only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.photo_report_type_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
