/*
 * Inflates the toggle layout into a given parent and binds its twenty-one views by id. The views
 * form three groups: station, temperature and wind. Each group has a toggle frame, an icon, a
 * slider, a LinearLayout of parameters and parameter images, four for station, three for
 * temperature and two for wind. bind checks the ids in a fixed order and stops at the first
 * missing one, throwing with its resource name. Otherwise it hands every view to the private
 * constructor, which only stores them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBindings;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.SliderLayout;

/**
 * Typed access to the layer toggles of the weather map animation (animation_overlay_toggles, a merge layout inflated into the toggle column): radar, clouds and lightning, then the wind, temperature and station sliders with their parameter icons.
 */
public final class AnimationOverlayTogglesBinding {
  /**
   * The parent given to inflate or the view given to bind; it holds the merged views and is what
   * getRoot returns.
   */
  private final ViewGroup rootView;

  public final ImageView mapStationIcon;

  public final ImageView mapStationParamPrecipitation;

  public final ImageView mapStationParamSnow;

  public final ImageView mapStationParamTemperature;

  public final ImageView mapStationParamWind;

  public final LinearLayout mapStationParams;

  public final SliderLayout mapStationSlider;

  public final FrameLayout mapStationToggle;

  public final ImageView mapTemperatureIcon;

  public final ImageView mapTemperatureParam500hpa;

  public final ImageView mapTemperatureParam850hpa;

  public final ImageView mapTemperatureParamNormal;

  public final LinearLayout mapTemperatureParams;

  public final SliderLayout mapTemperatureSlider;

  public final FrameLayout mapTemperatureToggle;

  public final ImageView mapWindIcon;

  public final ImageView mapWindParamBoen;

  public final ImageView mapWindParamNormal;

  public final LinearLayout mapWindParams;

  public final SliderLayout mapWindSlider;

  public final FrameLayout mapWindToggle;

  /**
   * Only bind calls this, and only after every lookup found a view, so no field is ever null.
   */
  private AnimationOverlayTogglesBinding(ViewGroup rootView, ImageView mapStationIcon, ImageView mapStationParamPrecipitation, ImageView mapStationParamSnow, ImageView mapStationParamTemperature, ImageView mapStationParamWind, LinearLayout mapStationParams, SliderLayout mapStationSlider, FrameLayout mapStationToggle, ImageView mapTemperatureIcon, ImageView mapTemperatureParam500hpa, ImageView mapTemperatureParam850hpa, ImageView mapTemperatureParamNormal, LinearLayout mapTemperatureParams, SliderLayout mapTemperatureSlider, FrameLayout mapTemperatureToggle, ImageView mapWindIcon, ImageView mapWindParamBoen, ImageView mapWindParamNormal, LinearLayout mapWindParams, SliderLayout mapWindSlider, FrameLayout mapWindToggle) {
    this.rootView = rootView;
    this.mapStationIcon = mapStationIcon;
    this.mapStationParamPrecipitation = mapStationParamPrecipitation;
    this.mapStationParamSnow = mapStationParamSnow;
    this.mapStationParamTemperature = mapStationParamTemperature;
    this.mapStationParamWind = mapStationParamWind;
    this.mapStationParams = mapStationParams;
    this.mapStationSlider = mapStationSlider;
    this.mapStationToggle = mapStationToggle;
    this.mapTemperatureIcon = mapTemperatureIcon;
    this.mapTemperatureParam500hpa = mapTemperatureParam500hpa;
    this.mapTemperatureParam850hpa = mapTemperatureParam850hpa;
    this.mapTemperatureParamNormal = mapTemperatureParamNormal;
    this.mapTemperatureParams = mapTemperatureParams;
    this.mapTemperatureSlider = mapTemperatureSlider;
    this.mapTemperatureToggle = mapTemperatureToggle;
    this.mapWindIcon = mapWindIcon;
    this.mapWindParamBoen = mapWindParamBoen;
    this.mapWindParamNormal = mapWindParamNormal;
    this.mapWindParams = mapWindParams;
    this.mapWindSlider = mapWindSlider;
    this.mapWindToggle = mapWindToggle;
  }

  /**
   * This is the caller's parent, not a view from the layout, since the merged views have no root
   * of their own.
   */
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected at once, because this layout can only be inflated into an existing
   * parent.
   */
  public static AnimationOverlayTogglesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; bind then looks them up
    // inside it.
    inflater.inflate(R.layout.animation_overlay_toggles, parent);
    return bind(parent);
  }

  /**
   * Also usable on a parent that already holds these views, without inflating again.
   */
  public static AnimationOverlayTogglesBinding bind(View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Any null lookup leaves this block for the throw below, and the later lookups are skipped.
    // The lookup order decides which id is reported: if both the station icon and the wind toggle
    // are absent, the message names mapStationIcon.
    missingId: {
      id = R.id.mapStationIcon;
      ImageView mapStationIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapStationIcon == null) {
        break missingId;
      }

      // From here the ids differ from the field names: precipitationStationToggle is stored as
      // mapStationParamPrecipitation.
      id = R.id.precipitationStationToggle;
      ImageView mapStationParamPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (mapStationParamPrecipitation == null) {
        break missingId;
      }

      // snowStationToggle is stored as mapStationParamSnow.
      id = R.id.snowStationToggle;
      ImageView mapStationParamSnow = ViewBindings.findChildViewById(rootView, id);
      if (mapStationParamSnow == null) {
        break missingId;
      }

      // temperatureStationToggle is stored as mapStationParamTemperature.
      id = R.id.temperatureStationToggle;
      ImageView mapStationParamTemperature = ViewBindings.findChildViewById(rootView, id);
      if (mapStationParamTemperature == null) {
        break missingId;
      }

      // windStationToggle is stored as mapStationParamWind, the last of the four station parameter
      // images.
      id = R.id.windStationToggle;
      ImageView mapStationParamWind = ViewBindings.findChildViewById(rootView, id);
      if (mapStationParamWind == null) {
        break missingId;
      }

      // The station group's remaining ids match their field names again.
      id = R.id.mapStationParams;
      LinearLayout mapStationParams = ViewBindings.findChildViewById(rootView, id);
      if (mapStationParams == null) {
        break missingId;
      }

      id = R.id.mapStationSlider;
      SliderLayout mapStationSlider = ViewBindings.findChildViewById(rootView, id);
      if (mapStationSlider == null) {
        break missingId;
      }

      id = R.id.mapStationToggle;
      FrameLayout mapStationToggle = ViewBindings.findChildViewById(rootView, id);
      if (mapStationToggle == null) {
        break missingId;
      }

      // The temperature group starts here, in the same order: icon, parameter images, parameters,
      // slider, toggle.
      id = R.id.mapTemperatureIcon;
      ImageView mapTemperatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapTemperatureIcon == null) {
        break missingId;
      }

      // temperature50KToggle is stored as mapTemperatureParam500hpa; a search for the field name
      // in the layout will not find it.
      id = R.id.temperature50KToggle;
      ImageView mapTemperatureParam500hpa = ViewBindings.findChildViewById(rootView, id);
      if (mapTemperatureParam500hpa == null) {
        break missingId;
      }

      // temperature85KToggle is stored as mapTemperatureParam850hpa.
      id = R.id.temperature85KToggle;
      ImageView mapTemperatureParam850hpa = ViewBindings.findChildViewById(rootView, id);
      if (mapTemperatureParam850hpa == null) {
        break missingId;
      }

      // temperatureToggle is stored as mapTemperatureParamNormal.
      id = R.id.temperatureToggle;
      ImageView mapTemperatureParamNormal = ViewBindings.findChildViewById(rootView, id);
      if (mapTemperatureParamNormal == null) {
        break missingId;
      }

      id = R.id.mapTemperatureParams;
      LinearLayout mapTemperatureParams = ViewBindings.findChildViewById(rootView, id);
      if (mapTemperatureParams == null) {
        break missingId;
      }

      id = R.id.mapTemperatureSlider;
      SliderLayout mapTemperatureSlider = ViewBindings.findChildViewById(rootView, id);
      if (mapTemperatureSlider == null) {
        break missingId;
      }

      id = R.id.mapTemperatureToggle;
      FrameLayout mapTemperatureToggle = ViewBindings.findChildViewById(rootView, id);
      if (mapTemperatureToggle == null) {
        break missingId;
      }

      // The wind group follows the same order, with two parameter images.
      id = R.id.mapWindIcon;
      ImageView mapWindIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapWindIcon == null) {
        break missingId;
      }

      // windBoenToggle is stored as mapWindParamBoen.
      id = R.id.windBoenToggle;
      ImageView mapWindParamBoen = ViewBindings.findChildViewById(rootView, id);
      if (mapWindParamBoen == null) {
        break missingId;
      }

      // windToggle is stored as mapWindParamNormal.
      id = R.id.windToggle;
      ImageView mapWindParamNormal = ViewBindings.findChildViewById(rootView, id);
      if (mapWindParamNormal == null) {
        break missingId;
      }

      id = R.id.mapWindParams;
      LinearLayout mapWindParams = ViewBindings.findChildViewById(rootView, id);
      if (mapWindParams == null) {
        break missingId;
      }

      id = R.id.mapWindSlider;
      SliderLayout mapWindSlider = ViewBindings.findChildViewById(rootView, id);
      if (mapWindSlider == null) {
        break missingId;
      }

      id = R.id.mapWindToggle;
      FrameLayout mapWindToggle = ViewBindings.findChildViewById(rootView, id);
      if (mapWindToggle == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the arguments follow the
      // constructor's order, which differs from the field lookups only in naming.
      return new AnimationOverlayTogglesBinding((ViewGroup) rootView, mapStationIcon, mapStationParamPrecipitation, mapStationParamSnow, mapStationParamTemperature, mapStationParamWind, mapStationParams, mapStationSlider, mapStationToggle, mapTemperatureIcon, mapTemperatureParam500hpa, mapTemperatureParam850hpa, mapTemperatureParamNormal, mapTemperatureParams, mapTemperatureSlider, mapTemperatureToggle, mapWindIcon, mapWindParamBoen, mapWindParamNormal, mapWindParams, mapWindSlider, mapWindToggle);
    }
    // getResourceName turns the id left by the break into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
