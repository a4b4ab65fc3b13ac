/*
 * Wraps a layout whose root is a single TextView: inflate creates it detached, attaches it only
 * when asked, and bind casts the root to TextView without any child lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBindings;
import de.weldaro.ixvilin.R;

/**
 * The radar legend's caption row (legend_radar), added above the radar colour stripe.
 */
public final class LegendRadarBinding {
  private final TextView rootView;

  private LegendRadarBinding(TextView rootView) {
    this.rootView = rootView;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static LegendRadarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.legend_radar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LegendRadarBinding bind(View rootView) {
    // Only null is rejected here; a root that is not a TextView fails later with a
    // ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LegendRadarBinding((TextView) rootView);
  }
}
