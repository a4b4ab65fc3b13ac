/*
 * Binds a row that holds an icon, a title, a SelectionSeekBar, a container, a Material switch and
 * a subtitle. inflate expands R.layout.seekbar_row and passes its root to bind. bind looks up the
 * six views in that order and throws a NullPointerException naming the first one it cannot find.
 * Otherwise it keeps them with the root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.SelectionSeekBar;
import viewutil.ViewFinder;

public final class SeekBarRowBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView title;

  public final SelectionSeekBar seekBar;

  /**
   * Found by R.id.container inside the row; the row's root is held separately in rootView.
   */
  public final LinearLayout container;

  /**
   * A SwitchMaterial from the Material Components library, found under R.id.switchView.
   */
  public final SwitchMaterial switchView;

  public final TextView subtitle;

  private SeekBarRowBinding(LinearLayout rootView, ImageView icon, TextView title,
      SelectionSeekBar seekBar, LinearLayout container, SwitchMaterial switchView,
      TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.seekBar = seekBar;
    this.container = container;
    this.switchView = switchView;
    this.subtitle = subtitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SeekBarRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params that match parent;
    // attaching afterwards is the caller's choice and needs a non-null parent.
    View root = inflater.inflate(R.layout.seekbar_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SeekBarRowBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every required view is checked before anything is built, so a returned binding never holds a
    // null field.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewFinder.findViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SelectionSeekBar seekBar = ViewFinder.findViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewFinder.findViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.switchView;
      SwitchMaterial switchView = ViewFinder.findViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // SeekBarValueBinding uses the same icon, title and seekBar field names, but reads them from
      // different IDs such as R.id.valueIcon.
      return new SeekBarRowBinding((LinearLayout) rootView, icon, title, seekBar, container,
          switchView, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
