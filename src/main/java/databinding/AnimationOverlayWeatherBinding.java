/*
 * Wraps the parent of a merge layout: inflate adds the layout's children straight into the given
 * parent and binds that parent, so getRoot returns the parent itself. No child views are looked up
 * or held.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import de.weldaro.ixvilin.R;

/**
 * The weather map's layer toggles (animation_overlay_weather, a merge layout): radar, clouds and lightning, found by id by the screen.
 */
public final class AnimationOverlayWeatherBinding {
  private final ViewGroup rootView;

  private AnimationOverlayWeatherBinding(ViewGroup rootView) {
    this.rootView = rootView;
  }

  public ViewGroup getRoot() {
    return rootView;
  }

  public static AnimationOverlayWeatherBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout has no root of its own, so a parent is required; null is rejected before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.animation_overlay_weather, parent);
    return bind(parent);
  }

  public static AnimationOverlayWeatherBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AnimationOverlayWeatherBinding((ViewGroup) rootView);
  }
}
