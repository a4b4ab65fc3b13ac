/*
 * Collects the views of the map_screen layout: an overlay, a legacy map view and a current map
 * view, an attribution view, optional map controls, two overlay images, a zoom overlay layout, a
 * toolbar and a GPS progress spinner. bind looks them up in that order and throws naming the first
 * required one that is absent, while the controls container may be missing. The root is kept as a
 * plain View, so the layout's root element may be of any type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.map.WWMapView;
import de.weldaro.ixvilin.map.attribution.MapAttributionView;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.views.map.LegacyMapView;
import android.widget.ProgressBar;

import viewutil.ViewFinder;

public final class MapScreenBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View overlayView;

  /**
   * Both the legacy map view and the current map view are required; bind throws if either is
   * absent.
   */
  public final LegacyMapView legacyMap;

  @NonNull
  public final WWMapView mapView;

  public final MapAttributionView attributionView;

  /**
   * Null when the layout has no R.id.mapControlls view; callers must check before using it.
   */
  @Nullable
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView imageViewOne;

  @NonNull
  public final ImageView imageViewTwo;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ToolbarView toolbar;

  /** The spinner over the locate-me button while the location state is unknown. */
  @NonNull
  public final ProgressBar gpsLoading;

  private MapScreenBinding(@NonNull View rootView, @NonNull View overlayView,
      @NonNull LegacyMapView legacyMap, @NonNull WWMapView mapView,
      @NonNull MapAttributionView attributionView, @Nullable RelativeLayout relativeLayout,
      @NonNull ImageView imageViewOne, @NonNull ImageView imageViewTwo,
      @NonNull LinearLayout linearLayout, @NonNull ToolbarView toolbar, @NonNull ProgressBar gpsLoading) {
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.legacyMap = legacyMap;
    this.mapView = mapView;
    this.attributionView = attributionView;
    this.relativeLayout = relativeLayout;
    this.imageViewOne = imageViewOne;
    this.imageViewTwo = imageViewTwo;
    this.linearLayout = linearLayout;
    this.toolbar = toolbar;
    this.gpsLoading = gpsLoading;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MapScreenBinding bind(@NonNull View rootView) {
    // Nine required lookups share the labelled-block exit. id always holds the ID of the latest
    // required lookup, so the thrown message points at the one that returned null.
    int id;
    missingId: {
      id = R.id.overlay;
      View overlayView = ViewFinder.findView(rootView, R.id.overlay);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.mapviewlegacy;
      LegacyMapView legacyMapView = ViewFinder.findView(rootView, R.id.mapviewlegacy);
      if (legacyMapView == null) {
        break missingId;
      }

      id = R.id.mapview;
      WWMapView mapView = ViewFinder.findView(rootView, R.id.mapview);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mapviewer_attribute_view;
      MapAttributionView attributionView = ViewFinder.findView(rootView, R.id.mapviewer_attribute_view);
      if (attributionView == null) {
        break missingId;
      }

      // Optional view: may be null
      RelativeLayout relativeLayout = ViewFinder.findView(rootView, R.id.mapControlls);

      // The controls lookup above does not set id, because its null result never leaves the block.
      // Until this line id still holds the attribution ID.
      id = R.id.mapviewrotatefix;
      ImageView imageViewOne = ViewFinder.findView(rootView, R.id.mapviewrotatefix);
      if (imageViewOne == null) {
        break missingId;
      }

      id = R.id.mapviewzoom_overlay_topright;
      ImageView imageViewTwo = ViewFinder.findView(rootView, R.id.mapviewzoom_overlay_topright);
      if (imageViewTwo == null) {
        break missingId;
      }

      id = R.id.mapviewzoom_overlay;
      LinearLayout linearLayout = ViewFinder.findView(rootView, R.id.mapviewzoom_overlay);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findView(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // gps_loading is checked last; if an earlier required view is also missing, only that
      // earlier one is reported.
      id = R.id.gps_loading;
      ProgressBar gpsLoading = ViewFinder.findView(rootView, R.id.gps_loading);
      if (gpsLoading == null) {
        break missingId;
      }
      // rootView is passed without a cast, so the root's type cannot cause a ClassCastException
      // here.
      return new MapScreenBinding(rootView, overlayView, legacyMapView, mapView, attributionView,
          relativeLayout, imageViewOne, imageViewTwo, linearLayout, toolbar, gpsLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MapScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params; it is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.map_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
