/*
 * Binds a report layout with a FrameLayout root holding a crowdsourcing photo view, a report type
 * view and three labels. inflate builds the layout and calls bind. bind checks the photo view,
 * then the three text labels, then the type view, and throws naming the first missing ID, so all
 * five public fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.crowdsourcing.CrowdsourcingPhotoView;
import de.weldaro.ixvilin.views.crowdsourcing.SolvotiaReportTypeView;

public final class PhotoReportBinding {
  private final FrameLayout rootView;

  /**
   * Found under text_first; secondLabel and thirdLabel map in the same way to text_second and
   * text_third.
   */
  public final TextView firstLabel;

  public final CrowdsourcingPhotoView photoView;

  public final SolvotiaReportTypeView reportTypeView;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  private PhotoReportBinding(FrameLayout rootView, TextView firstLabel,
      CrowdsourcingPhotoView photoView, SolvotiaReportTypeView reportTypeView,
      TextView secondLabel, TextView thirdLabel) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.photoView = photoView;
    this.reportTypeView = reportTypeView;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The photo view is checked first and the type view last, so with type_view and text_second both
   * absent the message names text_second. rootView must be a FrameLayout.
   */
  public static PhotoReportBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.photo_view;
      CrowdsourcingPhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.text_first;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.type_view;
      SolvotiaReportTypeView reportTypeView = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeView == null) {
        break missingId;
      }

      return new PhotoReportBinding((FrameLayout) rootView, firstLabel, photoView, reportTypeView,
          secondLabel, thirdLabel);
    }
    // Only reached through a break, when id holds the ID of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Detached inflation keeps the returned view as the layout root for bind. attachToParent true
   * needs a non-null parent for addView.
   */
  @NonNull
  public static PhotoReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

}
