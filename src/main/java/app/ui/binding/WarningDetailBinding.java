/*
 * Binds the warning detail screen. inflate expands R.layout.fragment_warning_detail, and bind
 * resolves every public field from the root in declaration order. Five fields wrap included cards
 * as ButtonImageCardBinding and two wrap seek-bar rows as SeekBarValueBinding; each is built by
 * calling that class's bind on the view it found. The remaining fields are plain widgets and
 * layouts. A missing view stops the walk with a NullPointerException naming its ID, and a nested
 * bind can throw first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.FloatingLoadingView;
import de.weldaro.ixvilin.views.InlineErrorView;
import de.weldaro.ixvilin.views.SelectionSeekBar;
import de.weldaro.ixvilin.views.ToolbarView;
import viewutil.ViewFinder;

public final class WarningDetailBinding {
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view, made by passing the headerSection view to
   * ButtonImageCardBinding.bind.
   */
  public final ButtonImageCardBinding headerSection;

  public final FloatingLoadingView loadingView;

  public final ButtonImageCardBinding firstSection;

  public final ButtonImageCardBinding secondSection;

  /**
   * Found under R.id.inlineErrorView as an InlineErrorView, whereas the errorView in
   * ListScreenBinding is a FloatingErrorView under R.id.errorView.
   */
  public final InlineErrorView errorView;

  /**
   * Despite its name, this field is read from R.id.subtitle.
   */
  public final TextView titleView;

  public final ButtonImageCardBinding thirdSection;

  public final LinearLayout panelLayout;

  public final ButtonImageCardBinding fourthSection;

  public final TextView statusText;

  public final SwitchMaterial enabledSwitch;

  public final LinearLayout optionsLayout;

  /**
   * Read from R.id.optionsSeekBar; this widget is separate from the seek bars inside
   * seekBarSection and soundSection.
   */
  public final SelectionSeekBar seekBar;

  /**
   * Its four inner views come from SeekBarValueBinding.bind, which requires valueIcon, valueTitle,
   * valueSeekBar and value and a LinearLayout root.
   */
  public final SeekBarValueBinding seekBarSection;

  public final LinearLayout rowLayout;

  public final TextView labelText;

  public final SwitchMaterial notifySwitch;

  public final SwitchMaterial vibrateSwitch;

  public final LinearLayout buttonRowLayout;

  public final Button primaryButton;

  public final SwitchMaterial soundSwitch;

  /**
   * Bound in the same way as seekBarSection, but with the R.id.soundSection view passed as the
   * root for the same four value-prefixed lookups.
   */
  public final SeekBarValueBinding soundSection;

  public final LinearLayout actionsLayout;

  public final Button secondaryButton;

  public final LinearLayout footerLayout;

  public final ToolbarView toolbar;

  public final LinearLayout bottomLayout;

  /**
   * The arguments must arrive in exactly this order. Several share a type, such as five
   * ButtonImageCardBinding, four SwitchMaterial and seven LinearLayout parameters besides the
   * root, so a swap would still compile and bind the wrong view.
   */
  private WarningDetailBinding(LinearLayout rootView, ButtonImageCardBinding headerSection,
      FloatingLoadingView loadingView, ButtonImageCardBinding firstSection,
      ButtonImageCardBinding secondSection, InlineErrorView errorView, TextView titleView,
      ButtonImageCardBinding thirdSection, LinearLayout panelLayout,
      ButtonImageCardBinding fourthSection, TextView statusText, SwitchMaterial enabledSwitch,
      LinearLayout optionsLayout, SelectionSeekBar seekBar, SeekBarValueBinding seekBarSection,
      LinearLayout rowLayout, TextView labelText, SwitchMaterial notifySwitch,
      SwitchMaterial vibrateSwitch, LinearLayout buttonRowLayout, Button primaryButton,
      SwitchMaterial soundSwitch, SeekBarValueBinding soundSection, LinearLayout actionsLayout,
      Button secondaryButton, LinearLayout footerLayout, ToolbarView toolbar,
      LinearLayout bottomLayout) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.loadingView = loadingView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.errorView = errorView;
    this.titleView = titleView;
    this.thirdSection = thirdSection;
    this.panelLayout = panelLayout;
    this.fourthSection = fourthSection;
    this.statusText = statusText;
    this.enabledSwitch = enabledSwitch;
    this.optionsLayout = optionsLayout;
    this.seekBar = seekBar;
    this.seekBarSection = seekBarSection;
    this.rowLayout = rowLayout;
    this.labelText = labelText;
    this.notifySwitch = notifySwitch;
    this.vibrateSwitch = vibrateSwitch;
    this.buttonRowLayout = buttonRowLayout;
    this.primaryButton = primaryButton;
    this.soundSwitch = soundSwitch;
    this.soundSection = soundSection;
    this.actionsLayout = actionsLayout;
    this.secondaryButton = secondaryButton;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
    this.bottomLayout = bottomLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static WarningDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the flag below decides whether the root is added
    // to it, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_warning_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WarningDetailBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups follow field order and stop at the first null. For example, with everything up to
    // statusText present but enabledSwitch missing, id is R.id.enabledSwitch at the break, and no
    // later view, the toolbar included, is checked.
    missingId: {
      id = R.id.headerSection;
      View headerSection = ViewFinder.findViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // Each card is bound as soon as it is found, before the next lookup, so any exception from
      // ButtonImageCardBinding.bind ends this method here, even when a later top-level view is
      // also missing.
      ButtonImageCardBinding binding_headerSection = ButtonImageCardBinding.bind(headerSection);

      id = R.id.loadingView;
      FloatingLoadingView loadingView = ViewFinder.findViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.firstSection;
      View firstSection = ViewFinder.findViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      ButtonImageCardBinding binding_firstSection = ButtonImageCardBinding.bind(firstSection);

      id = R.id.secondSection;
      View secondSection = ViewFinder.findViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }
      ButtonImageCardBinding binding_secondSection = ButtonImageCardBinding.bind(secondSection);

      id = R.id.inlineErrorView;
      InlineErrorView errorView = ViewFinder.findViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // R.id.subtitle also feeds the subtitle field in SeekBarRowBinding; here that ID fills
      // titleView.
      id = R.id.subtitle;
      TextView titleView = ViewFinder.findViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.thirdSection;
      View thirdSection = ViewFinder.findViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }
      ButtonImageCardBinding binding_thirdSection = ButtonImageCardBinding.bind(thirdSection);

      id = R.id.panelLayout;
      LinearLayout panelLayout = ViewFinder.findViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.fourthSection;
      View fourthSection = ViewFinder.findViewById(rootView, id);
      if (fourthSection == null) {
        break missingId;
      }
      ButtonImageCardBinding binding_fourthSection = ButtonImageCardBinding.bind(fourthSection);

      id = R.id.statusText;
      TextView statusText = ViewFinder.findViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.enabledSwitch;
      SwitchMaterial enabledSwitch = ViewFinder.findViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      LinearLayout optionsLayout = ViewFinder.findViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.optionsSeekBar;
      SelectionSeekBar seekBar = ViewFinder.findViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarSection;
      View seekBarSection = ViewFinder.findViewById(rootView, id);
      if (seekBarSection == null) {
        break missingId;
      }
      // SeekBarValueBinding.bind throws its own NullPointerException if an inner view is missing.
      // The message can then name valueTitle, say, rather than seekBarSection, and a
      // non-LinearLayout section throws ClassCastException.
      SeekBarValueBinding binding_seekBarSection = SeekBarValueBinding.bind(seekBarSection);

      id = R.id.rowLayout;
      LinearLayout rowLayout = ViewFinder.findViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewFinder.findViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.notifySwitch;
      SwitchMaterial notifySwitch = ViewFinder.findViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

      id = R.id.vibrateSwitch;
      SwitchMaterial vibrateSwitch = ViewFinder.findViewById(rootView, id);
      if (vibrateSwitch == null) {
        break missingId;
      }

      id = R.id.buttonRowLayout;
      LinearLayout buttonRowLayout = ViewFinder.findViewById(rootView, id);
      if (buttonRowLayout == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewFinder.findViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.soundSwitch;
      SwitchMaterial soundSwitch = ViewFinder.findViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.soundSection;
      View soundSection = ViewFinder.findViewById(rootView, id);
      if (soundSection == null) {
        break missingId;
      }
      // The sound section follows the same nested rule: it needs all four value-prefixed views and
      // a LinearLayout root, or bind fails before actionsLayout is looked up.
      SeekBarValueBinding binding_soundSection = SeekBarValueBinding.bind(soundSection);

      id = R.id.actionsLayout;
      LinearLayout actionsLayout = ViewFinder.findViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewFinder.findViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewFinder.findViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewFinder.findViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewFinder.findViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Reached only after every top-level lookup and nested bind succeeds, so no view field
      // looked up here is null; the cast of rootView is the last check.
      return new WarningDetailBinding((LinearLayout) rootView, binding_headerSection, loadingView,
          binding_firstSection, binding_secondSection, errorView, titleView, binding_thirdSection,
          panelLayout, binding_fourthSection, statusText, enabledSwitch, optionsLayout, seekBar,
          binding_seekBarSection, rowLayout, labelText, notifySwitch, vibrateSwitch, buttonRowLayout,
          primaryButton, soundSwitch, binding_soundSection, actionsLayout, secondaryButton,
          footerLayout, toolbar, bottomLayout);
    }
    // Only a break reaches this line; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
