/*
 * Resolves the eleven required views of a list item whose root is a FrameLayout and keeps them as
 * final fields. The caller inflates the item layout and passes the root to bind, the only factory
 * here. bind looks up the ids in a fixed order and throws a NullPointerException naming the first
 * one that is absent; otherwise it builds the binding. Field names match the ids one to one, and
 * this class has no getter for the root.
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

public final class ListItemBinding {
  private final FrameLayout rootView;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final LinearLayout thirdRow;

  public final TextView titleText;

  public final ImageView imageView;

  public final LinearLayout fourthRow;

  public final LinearLayout fifthRow;

  public final LinearLayout sixthRow;

  public final LinearLayout seventhRow;

  public final ScrollView scrollView;

  public final TextView footerText;

  private ListItemBinding(FrameLayout rootView, LinearLayout firstRow,
      LinearLayout secondRow, LinearLayout thirdRow,
      TextView titleText, ImageView imageView, LinearLayout fourthRow,
      LinearLayout fifthRow, LinearLayout sixthRow,
      LinearLayout seventhRow, ScrollView scrollView,
      TextView footerText) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.titleText = titleText;
    this.imageView = imageView;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.sixthRow = sixthRow;
    this.seventhRow = seventhRow;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  public static ListItemBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With scrollView absent, the nine earlier views are found, id becomes R.id.scrollView, the
    // break exits the block, and footerText is never looked up.
    missingId: {
      id = R.id.firstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.fourthRow;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.fifthRow;
      LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = R.id.sixthRow;
      LinearLayout sixthRow = ViewBindings.findChildViewById(rootView, id);
      if (sixthRow == null) {
        break missingId;
      }

      id = R.id.seventhRow;
      LinearLayout seventhRow = ViewBindings.findChildViewById(rootView, id);
      if (seventhRow == null) {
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

      // Reached only when all eleven lookups succeeded; a root that is not a FrameLayout makes
      // this cast throw ClassCastException instead.
      return new ListItemBinding((FrameLayout) rootView, firstRow, secondRow, thirdRow, titleText,
          imageView, fourthRow, fifthRow, sixthRow, seventhRow, scrollView, footerText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
