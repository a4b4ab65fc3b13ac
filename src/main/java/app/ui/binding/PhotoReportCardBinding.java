/*
 * Binds photo_report_cell, a CardView root with a photo view, a text constraint layout, a title, a
 * report-type view and two further text views. bind resolves the six children by ID in order and
 * throws naming the first missing ID. The view under textView2 is typed as SolvotiaReportTypeView.
 * inflate inflates the layout, attaches it on request and delegates to bind.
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
import de.weldaro.ixvilin.views.crowdsourcing.SolvotiaReportTypeView;

import viewutil.ViewFinder;

public final class PhotoReportCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CrowdsourcingPhotoView photoView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Found under R.id.textView1; textView3 and textView4 become firstTextView and secondTextView,
   * so field names do not follow the ID numbers.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final SolvotiaReportTypeView reportTypeView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  private PhotoReportCardBinding(@NonNull CardView rootView,
      @NonNull CrowdsourcingPhotoView photoView, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView titleView, @NonNull SolvotiaReportTypeView reportTypeView,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.constraintLayout = constraintLayout;
    this.titleView = titleView;
    this.reportTypeView = reportTypeView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoReportCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first. With photoView present but textLayout missing, for instance, id
    // is R.id.textLayout at the break and none of the text lookups run.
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

      // The view with ID textView2 must be a SolvotiaReportTypeView, not a plain TextView.
      id = R.id.textView2;
      // The result is assigned without a cast, so a view of another class under this ID fails the
      // implied type check with ClassCastException instead of breaking out of the block.
      SolvotiaReportTypeView reportTypeView = ViewFinder.findView(rootView, R.id.textView2);
      if (reportTypeView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView firstTextView = ViewFinder.findView(rootView, R.id.textView3);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView secondTextView = ViewFinder.findView(rootView, R.id.textView4);
      if (secondTextView == null) {
        break missingId;
      }

      // Reached only if all six views exist; the root must be a CardView for this cast.
      return new PhotoReportCardBinding((CardView) rootView, photoView, constraintLayout, titleView,
          reportTypeView, firstTextView, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PhotoReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens through addView
    // when requested.
    View root = inflater.inflate(R.layout.photo_report_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
