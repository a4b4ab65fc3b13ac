/*
 * Wraps a FrameLayout-rooted layout whose eight required views are found by id and kept as final
 * fields. bind is the only factory: it takes a view tree inflated elsewhere and resolves the ids
 * in order. It throws on the first missing id; otherwise it builds the binding through the private
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.weldaro.ixvilin.R;

public final class ItemDetailBinding {
  private final FrameLayout rootView;

  public final TextView headerText;

  public final ImageView imageView;

  public final LinearLayout rowOne;

  public final LinearLayout rowTwo;

  public final LinearLayout rowThree;

  public final LinearLayout rowFour;

  public final ScrollView scrollView;

  public final TextView footerText;

  private ItemDetailBinding(FrameLayout rootView, TextView headerText,
      ImageView imageView, LinearLayout rowOne, LinearLayout rowTwo,
      LinearLayout rowThree, LinearLayout rowFour, ScrollView scrollView,
      TextView footerText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.imageView = imageView;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  public static ItemDetailBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // headerText is read from R.id.titleText.
      id = R.id.titleText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The four row fields are named by position: rowOne comes from R.id.fourthRow, rowTwo from
      // fifthRow, rowThree from sixthRow and rowFour from seventhRow. A missing rowTwo is
      // therefore reported under the name fifthRow.
      id = R.id.fourthRow;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.fifthRow;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.sixthRow;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.seventhRow;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a FrameLayout and throws ClassCastException
      // otherwise.
      return new ItemDetailBinding((FrameLayout) rootView, headerText, imageView, rowOne, rowTwo,
          rowThree, rowFour, scrollView, footerText);
    }
    // id here is the id whose lookup returned null, turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
