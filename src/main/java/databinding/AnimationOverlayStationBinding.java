/*
 * Inflates the layout directly into a caller's parent and then looks up its two required children
 * by id. A missing child fails the whole binding with that child's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.TabBar;

/**
 * Typed access to the place values map's parameter tabs (animation_overlay_station, a merge layout): the tinted layer icon and the temperature / wind / precipitation / snow tabs.
 */
public final class AnimationOverlayStationBinding {
  private final ViewGroup rootView;

  public final ImageView mapOverlayIcon;

  public final TabBar mapOverlayTabbar;

  private AnimationOverlayStationBinding(ViewGroup rootView, ImageView mapOverlayIcon, TabBar mapOverlayTabbar) {
    this.rootView = rootView;
    this.mapOverlayIcon = mapOverlayIcon;
    this.mapOverlayTabbar = mapOverlayTabbar;
  }

  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * The layout has no root of its own, so a parent is required, and it becomes the binding's root.
   */
  public static AnimationOverlayStationBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.animation_overlay_station, parent);
    return bind(parent);
  }

  public static AnimationOverlayStationBinding bind(View rootView) {
    int id;
    // The labelled block exits at the first null lookup. The id variable then still holds that
    // view's id, for the error below.
    missingId: {
      id = R.id.mapOverlayIcon;
      ImageView mapOverlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayIcon == null) {
        break missingId;
      }

      id = R.id.mapOverlayTabbar;
      TabBar mapOverlayTabbar = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayTabbar == null) {
        break missingId;
      }

      return new AnimationOverlayStationBinding((ViewGroup) rootView, mapOverlayIcon, mapOverlayTabbar);
    }
    // getResourceName gives the id's package:type/name form, which names the missing view in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
