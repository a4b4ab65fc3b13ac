/*
 * Holds typed references to the views of the content layout so callers can reach them without
 * repeated id lookups. inflate builds the view tree from R.layout.content, optionally adds it to a
 * parent, and hands the root to bind. bind looks up fourteen required views in a fixed order, one
 * of them the footer, which it wraps in a FrameBinding, and passes everything to the private
 * constructor. The root must be a FrameLayout and every id must be present, otherwise bind throws
 * before any binding exists. All fields are final, so a binding reflects the tree as it was when
 * bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingErrorView;
import de.weldaro.ixvilin.views.FloatingLoadingView;

public final class ContentBinding {
  /**
   * Kept private and exposed only through getRoot; typed as FrameLayout because bind casts the
   * root to it.
   */
  private final FrameLayout rootView;

  public final FloatingErrorView errorView;

  public final FloatingLoadingView loadingView;

  public final LinearLayout firstRow;

  public final TextView titleText;

  public final LinearLayout secondRow;

  public final LinearLayout thirdRow;

  /**
   * Nested binding for the footer sub-layout, built by FrameBinding.bind from the view found under
   * R.id.footer.
   */
  public final FrameBinding footer;

  public final LinearLayout fourthRow;

  public final LinearLayout fifthRow;

  public final LinearLayout sixthRow;

  public final LinearLayout seventhRow;

  public final LinearLayout eighthRow;

  public final LinearLayout ninthRow;

  public final LinearLayout tenthRow;

  private ContentBinding(FrameLayout rootView, FloatingErrorView errorView,
      FloatingLoadingView loadingView, LinearLayout firstRow,
      TextView titleText, LinearLayout secondRow,
      LinearLayout thirdRow, FrameBinding footer,
      LinearLayout fourthRow, LinearLayout fifthRow,
      LinearLayout sixthRow, LinearLayout seventhRow,
      LinearLayout eighthRow, LinearLayout ninthRow,
      LinearLayout tenthRow) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.firstRow = firstRow;
    this.titleText = titleText;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.footer = footer;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.sixthRow = sixthRow;
    this.seventhRow = seventhRow;
    this.eighthRow = eighthRow;
    this.ninthRow = ninthRow;
    this.tenthRow = tenthRow;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent, while adding the root stays with the code below. With a null parent the root's
    // own layout attributes from the XML are not applied. With attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so when an id is missing the exception is thrown with
    // the root already attached to parent.
    return bind(root);
  }

  public static ContentBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block ends either in the return below or in a break, so the code after the block
    // runs only through a break, with id holding the failed lookup. Example: if loading_view is
    // absent, errorView is found, id is set to R.id.loading_view, the lookup returns null, and the
    // remaining twelve lookups never run.
    missingId: {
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

      id = R.id.contentFirstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.contentTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.contentSecondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.contentThirdRow;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.footer;
      // The footer is fetched as a plain View because only its nested binding is stored, and
      // FrameBinding.bind is called only once that view is known to exist.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      FrameBinding binding_footer = FrameBinding.bind(footer);

      id = R.id.contentFourthRow;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.contentFifthRow;
      LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = R.id.contentSixthRow;
      LinearLayout sixthRow = ViewBindings.findChildViewById(rootView, id);
      if (sixthRow == null) {
        break missingId;
      }

      id = R.id.contentSeventhRow;
      LinearLayout seventhRow = ViewBindings.findChildViewById(rootView, id);
      if (seventhRow == null) {
        break missingId;
      }

      // From the eighth row on, the ids drop the content prefix that the first seven rows use.
      id = R.id.eighthRow;
      LinearLayout eighthRow = ViewBindings.findChildViewById(rootView, id);
      if (eighthRow == null) {
        break missingId;
      }

      id = R.id.ninthRow;
      LinearLayout ninthRow = ViewBindings.findChildViewById(rootView, id);
      if (ninthRow == null) {
        break missingId;
      }

      id = R.id.tenthRow;
      LinearLayout tenthRow = ViewBindings.findChildViewById(rootView, id);
      if (tenthRow == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a FrameLayout, so a FrameLayout
      // root is a precondition of bind.
      return new ContentBinding((FrameLayout) rootView, errorView, loadingView, firstRow, titleText,
          secondRow, thirdRow, binding_footer, fourthRow, fifthRow, sixthRow, seventhRow, eighthRow,
          ninthRow, tenthRow);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
