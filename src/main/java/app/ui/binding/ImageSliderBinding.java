/*
 * Binds the image_slider layout as content placed straight into a parent the caller supplies:
 * inflate attaches the inflated views to parent and then binds parent itself. The binding holds
 * twenty SquareByHeightImageView fields and three SliderLayout fields, each slider followed by a
 * LinearLayout container field. Fields and lookups run images 1 to 11, the first slider pair,
 * images 12 to 16, the second pair, images 17 to 20, then the third pair. bind resolves all
 * twenty-six views in that order and builds the binding only when every one is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.SliderLayout;
import de.weldaro.ixvilin.views.SquareByHeightImageView;

import viewutil.ViewFinder;

public final class ImageSliderBinding {
  /**
   * Typed as plain View because the root is whatever view was passed to bind, such as the parent
   * given to inflate, not a view built from this layout; nothing casts it, so any View works as
   * the root.
   */
  private final View rootView;

  /**
   * First of the twenty image fields; the numbers follow the slide_image_N ids, and each field is
   * non-null once the binding exists, because bind throws on any missing view.
   */
  public final SquareByHeightImageView slideImage1;

  public final SquareByHeightImageView slideImage2;

  public final SquareByHeightImageView slideImage3;

  public final SquareByHeightImageView slideImage4;

  public final SquareByHeightImageView slideImage5;

  public final SquareByHeightImageView slideImage6;

  public final SquareByHeightImageView slideImage7;

  public final SquareByHeightImageView slideImage8;

  public final SquareByHeightImageView slideImage9;

  public final SquareByHeightImageView slideImage10;

  public final SquareByHeightImageView slideImage11;

  /**
   * Each slider field is declared right after the images it follows in the lookup order, and its
   * LinearLayout container is looked up immediately after it.
   */
  public final SliderLayout firstSlider;

  public final LinearLayout firstSliderContainer;

  public final SquareByHeightImageView slideImage12;

  public final SquareByHeightImageView slideImage13;

  public final SquareByHeightImageView slideImage14;

  public final SquareByHeightImageView slideImage15;

  public final SquareByHeightImageView slideImage16;

  public final SliderLayout secondSlider;

  public final LinearLayout secondSliderContainer;

  public final SquareByHeightImageView slideImage17;

  public final SquareByHeightImageView slideImage18;

  public final SquareByHeightImageView slideImage19;

  public final SquareByHeightImageView slideImage20;

  public final SliderLayout thirdSlider;

  public final LinearLayout thirdSliderContainer;

  /**
   * Takes the twenty-six views in exactly the order bind resolves them; most parameters share the
   * type SquareByHeightImageView, so two swapped arguments still compile, and this order must be
   * kept in step with bind and the fields.
   */
  private ImageSliderBinding(View rootView, SquareByHeightImageView slideImage1,
      SquareByHeightImageView slideImage2, SquareByHeightImageView slideImage3,
      SquareByHeightImageView slideImage4, SquareByHeightImageView slideImage5,
      SquareByHeightImageView slideImage6, SquareByHeightImageView slideImage7,
      SquareByHeightImageView slideImage8, SquareByHeightImageView slideImage9,
      SquareByHeightImageView slideImage10, SquareByHeightImageView slideImage11,
      SliderLayout firstSlider, LinearLayout firstSliderContainer,
      SquareByHeightImageView slideImage12, SquareByHeightImageView slideImage13,
      SquareByHeightImageView slideImage14, SquareByHeightImageView slideImage15,
      SquareByHeightImageView slideImage16, SliderLayout secondSlider,
      LinearLayout secondSliderContainer, SquareByHeightImageView slideImage17,
      SquareByHeightImageView slideImage18, SquareByHeightImageView slideImage19,
      SquareByHeightImageView slideImage20, SliderLayout thirdSlider,
      LinearLayout thirdSliderContainer) {
    this.rootView = rootView;
    this.slideImage1 = slideImage1;
    this.slideImage2 = slideImage2;
    this.slideImage3 = slideImage3;
    this.slideImage4 = slideImage4;
    this.slideImage5 = slideImage5;
    this.slideImage6 = slideImage6;
    this.slideImage7 = slideImage7;
    this.slideImage8 = slideImage8;
    this.slideImage9 = slideImage9;
    this.slideImage10 = slideImage10;
    this.slideImage11 = slideImage11;
    this.firstSlider = firstSlider;
    this.firstSliderContainer = firstSliderContainer;
    this.slideImage12 = slideImage12;
    this.slideImage13 = slideImage13;
    this.slideImage14 = slideImage14;
    this.slideImage15 = slideImage15;
    this.slideImage16 = slideImage16;
    this.secondSlider = secondSlider;
    this.secondSliderContainer = secondSliderContainer;
    this.slideImage17 = slideImage17;
    this.slideImage18 = slideImage18;
    this.slideImage19 = slideImage19;
    this.slideImage20 = slideImage20;
    this.thirdSlider = thirdSlider;
    this.thirdSliderContainer = thirdSliderContainer;
  }

  public static ImageSliderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected with the message parent before any inflation, since parent is both
    // the attach target and the root that gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent; its
    // return value is ignored and parent itself is handed to bind.
    inflater.inflate(R.layout.image_slider, parent);
    return bind(parent);
  }

  public static ImageSliderBinding bind(View rootView) {
      int failingViewId;
      // Each lookup records its id so the error below can name the first missing view.
      missingId: {
      // Lookups run in field order; if slide_image_5 is absent, images 1 to 4 are found, the check
      // on slideImage5 breaks out, and the error names slide_image_5 even when later ids are
      // missing too.
      SquareByHeightImageView slideImage1;failingViewId = R.id.slide_image_1;
      slideImage1 = ViewFinder.findView(rootView, R.id.slide_image_1);
      if (slideImage1 == null) break missingId;SquareByHeightImageView slideImage2;failingViewId = R.id.slide_image_2;
      slideImage2 = ViewFinder.findView(rootView, R.id.slide_image_2);
      if (slideImage2 == null) break missingId;SquareByHeightImageView slideImage3;failingViewId = R.id.slide_image_3;
      slideImage3 = ViewFinder.findView(rootView, R.id.slide_image_3);
      if (slideImage3 == null) break missingId;SquareByHeightImageView slideImage4;failingViewId = R.id.slide_image_4;
      slideImage4 = ViewFinder.findView(rootView, R.id.slide_image_4);
      if (slideImage4 == null) break missingId;SquareByHeightImageView slideImage5;failingViewId = R.id.slide_image_5;
      slideImage5 = ViewFinder.findView(rootView, R.id.slide_image_5);
      if (slideImage5 == null) break missingId;SquareByHeightImageView slideImage6;failingViewId = R.id.slide_image_6;
      slideImage6 = ViewFinder.findView(rootView, R.id.slide_image_6);
      if (slideImage6 == null) break missingId;SquareByHeightImageView slideImage7;failingViewId = R.id.slide_image_7;
      slideImage7 = ViewFinder.findView(rootView, R.id.slide_image_7);
      if (slideImage7 == null) break missingId;SquareByHeightImageView slideImage8;failingViewId = R.id.slide_image_8;
      slideImage8 = ViewFinder.findView(rootView, R.id.slide_image_8);
      if (slideImage8 == null) break missingId;SquareByHeightImageView slideImage9;failingViewId = R.id.slide_image_9;
      slideImage9 = ViewFinder.findView(rootView, R.id.slide_image_9);
      if (slideImage9 == null) break missingId;SquareByHeightImageView slideImage10;failingViewId = R.id.slide_image_10;
      slideImage10 = ViewFinder.findView(rootView, R.id.slide_image_10);
      if (slideImage10 == null) break missingId;SquareByHeightImageView slideImage11;failingViewId = R.id.slide_image_11;
      slideImage11 = ViewFinder.findView(rootView, R.id.slide_image_11);
      // After image 11 the order moves to the first slider and then its container, so a missing
      // first_slider stops the scan before first_slider_container or any later image is looked up.
      if (slideImage11 == null) break missingId;SliderLayout firstSlider;failingViewId = R.id.first_slider;
      firstSlider = ViewFinder.findView(rootView, R.id.first_slider);
      if (firstSlider == null) break missingId;LinearLayout firstSliderContainer;failingViewId = R.id.first_slider_container;
      firstSliderContainer = ViewFinder.findView(rootView, R.id.first_slider_container);
      if (firstSliderContainer == null) break missingId;SquareByHeightImageView slideImage12;failingViewId = R.id.slide_image_12;
      slideImage12 = ViewFinder.findView(rootView, R.id.slide_image_12);
      if (slideImage12 == null) break missingId;SquareByHeightImageView slideImage13;failingViewId = R.id.slide_image_13;
      slideImage13 = ViewFinder.findView(rootView, R.id.slide_image_13);
      if (slideImage13 == null) break missingId;SquareByHeightImageView slideImage14;failingViewId = R.id.slide_image_14;
      slideImage14 = ViewFinder.findView(rootView, R.id.slide_image_14);
      if (slideImage14 == null) break missingId;SquareByHeightImageView slideImage15;failingViewId = R.id.slide_image_15;
      slideImage15 = ViewFinder.findView(rootView, R.id.slide_image_15);
      if (slideImage15 == null) break missingId;SquareByHeightImageView slideImage16;failingViewId = R.id.slide_image_16;
      slideImage16 = ViewFinder.findView(rootView, R.id.slide_image_16);
      if (slideImage16 == null) break missingId;SliderLayout secondSlider;failingViewId = R.id.second_slider;
      secondSlider = ViewFinder.findView(rootView, R.id.second_slider);
      // The second container comes after images 12 to 16 and the second slider, so a failure here
      // means all eighteen earlier lookups returned non-null.
      if (secondSlider == null) break missingId;LinearLayout secondSliderContainer;failingViewId = R.id.second_slider_container;
      secondSliderContainer = ViewFinder.findView(rootView, R.id.second_slider_container);
      if (secondSliderContainer == null) break missingId;SquareByHeightImageView slideImage17;failingViewId = R.id.slide_image_17;
      slideImage17 = ViewFinder.findView(rootView, R.id.slide_image_17);
      if (slideImage17 == null) break missingId;SquareByHeightImageView slideImage18;failingViewId = R.id.slide_image_18;
      slideImage18 = ViewFinder.findView(rootView, R.id.slide_image_18);
      if (slideImage18 == null) break missingId;SquareByHeightImageView slideImage19;failingViewId = R.id.slide_image_19;
      slideImage19 = ViewFinder.findView(rootView, R.id.slide_image_19);
      if (slideImage19 == null) break missingId;SquareByHeightImageView slideImage20;failingViewId = R.id.slide_image_20;
      slideImage20 = ViewFinder.findView(rootView, R.id.slide_image_20);
      // The third slider and its container are the last two lookups, so a root can fail on them
      // only when it holds all twenty-four earlier views.
      if (slideImage20 == null) break missingId;SliderLayout thirdSlider;failingViewId = R.id.third_slider;
      thirdSlider = ViewFinder.findView(rootView, R.id.third_slider);
      if (thirdSlider == null) break missingId;LinearLayout thirdSliderContainer;failingViewId = R.id.third_slider_container;
      thirdSliderContainer = ViewFinder.findView(rootView, R.id.third_slider_container);
      // At this point all twenty-six locals are non-null; rootView is passed without a cast, so
      // the binding's root is the same object that was given to bind.
      if (thirdSliderContainer == null) break missingId;return new ImageSliderBinding(rootView, slideImage1, slideImage2,
          slideImage3, slideImage4, slideImage5, slideImage6, slideImage7, slideImage8, slideImage9,
          slideImage10, slideImage11, firstSlider, firstSliderContainer, slideImage12,
          slideImage13, slideImage14, slideImage15, slideImage16, secondSlider,
          secondSliderContainer, slideImage17, slideImage18, slideImage19, slideImage20,
          thirdSlider, thirdSliderContainer);
      }
    // failingViewId always holds the id of the lookup that broke out, because each assignment
    // comes before its null check, and getResourceName turns it into the package:type/entry form
    // shown in the message.
    String missingView = rootView.getResources().getResourceName(failingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
