/*
 * Binds a row that pairs a SelectionSeekBar with a value label. inflate expands
 * R.layout.seekbar_value. bind finds the icon, title, seek bar and value text under value-prefixed
 * IDs, failing with a NullPointerException that names the first one absent. WarningDetailBinding
 * calls bind on two included views to get nested instances of this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.SelectionSeekBar;
import viewutil.ViewFinder;

public final class SeekBarValueBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView title;

  public final SelectionSeekBar seekBar;

  /**
   * A text view found under R.id.value, separate from the seek bar; nothing in this class keeps
   * the two in step.
   */
  public final TextView value;

  private SeekBarValueBinding(LinearLayout rootView, ImageView icon, TextView title,
      SelectionSeekBar seekBar, TextView value) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.seekBar = seekBar;
    this.value = value;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SeekBarValueBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.seekbar_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SeekBarValueBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The IDs carry a value prefix, so they differ from the R.id.icon and R.id.title read by
    // SeekBarRowBinding; if valueIcon is found but valueTitle is not, the message names
    // valueTitle.
    missingId: {
      id = R.id.valueIcon;
      ImageView icon = ViewFinder.findViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.valueTitle;
      TextView title = ViewFinder.findViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.valueSeekBar;
      SelectionSeekBar seekBar = ViewFinder.findViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewFinder.findViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException even though all
      // four views were found.
      return new SeekBarValueBinding((LinearLayout) rootView, icon, title, seekBar, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
