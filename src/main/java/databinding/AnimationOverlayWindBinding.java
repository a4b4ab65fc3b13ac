/*
 * Binds the one required child of a merge layout, a TabBar, under the parent it was inflated into:
 * inflate adds the children to the parent, then bind looks the tab bar up by id and fails if it is
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.TabBar;

/**
 * Typed access to the wind map's parameter tabs (animation_overlay_wind, a merge layout): mean wind or gusts.
 */
public final class AnimationOverlayWindBinding {
  private final ViewGroup rootView;

  public final TabBar mapOverlayTabbar;

  private AnimationOverlayWindBinding(ViewGroup rootView, TabBar mapOverlayTabbar) {
    this.rootView = rootView;
    this.mapOverlayTabbar = mapOverlayTabbar;
  }

  public ViewGroup getRoot() {
    return rootView;
  }

  public static AnimationOverlayWindBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.animation_overlay_wind, parent);
    return bind(parent);
  }

  public static AnimationOverlayWindBinding bind(View rootView) {
    int id;
    // A missing view leaves this labelled block early; id still holds the id that failed, so the
    // exception below can name it by its resource name.
    missingId: {
      id = R.id.mapOverlayTabbar;
      TabBar mapOverlayTabbar = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayTabbar == null) {
        break missingId;
      }

      return new AnimationOverlayWindBinding((ViewGroup) rootView, mapOverlayTabbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
