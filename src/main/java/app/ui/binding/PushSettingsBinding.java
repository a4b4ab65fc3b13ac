/*
 * Turns the push settings layout into a holder of typed views. inflate builds the tree and passes
 * it to bind, which checks each required child in a fixed order and stops with an exception naming
 * the first one missing. The two hint boxes are not stored as plain views. Each include root is
 * handed to PushHintBinding.bind, so its message and button are found within that box alone, and
 * the two boxes, which share those inner ids, each get their own pair. The returned holder
 * therefore has no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.views.ToolbarView;

/**
 * Holds the views of the push settings page (push_settings): the two hint boxes, the push section
 * with its switches, the pollen and favourites rows and the links to the other settings.
 */
public final class PushSettingsBinding {
  private final LinearLayout rootView;
  public final ToolbarView toolbar;
  /**
   * Both hint boxes use the same inner ids, so each field wraps its own include root rather than
   * the page root, where the shared ids could not tell the two boxes apart.
   */
  public final PushHintBinding playServicesHint;
  public final PushHintBinding permissionHint;
  public final LinearLayout pushSettings;
  public final SwitchMaterial weatherSwitch;
  public final SwitchMaterial hochwasserSwitch;
  public final SwitchMaterial sturmflutSwitch;
  public final SwitchMaterial warnvideoSwitch;
  public final LinearLayout phaenoReminder;
  public final SwitchMaterial phaenoReminderSwitch;
  public final LinearLayout pollenSettings;
  public final TextView pollenLink;
  public final TextView favoritesButton;
  public final TextView generalSettingsButton;
  public final TextView notificationSettingsButton;
  public final View placeholderView;

  private PushSettingsBinding(LinearLayout rootView, ToolbarView toolbar, PushHintBinding playServicesHint, PushHintBinding permissionHint, LinearLayout pushSettings, SwitchMaterial weatherSwitch, SwitchMaterial hochwasserSwitch, SwitchMaterial sturmflutSwitch, SwitchMaterial warnvideoSwitch, LinearLayout phaenoReminder, SwitchMaterial phaenoReminderSwitch, LinearLayout pollenSettings, TextView pollenLink, TextView favoritesButton, TextView generalSettingsButton, TextView notificationSettingsButton, View placeholderView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.playServicesHint = playServicesHint;
    this.permissionHint = permissionHint;
    this.pushSettings = pushSettings;
    this.weatherSwitch = weatherSwitch;
    this.hochwasserSwitch = hochwasserSwitch;
    this.sturmflutSwitch = sturmflutSwitch;
    this.warnvideoSwitch = warnvideoSwitch;
    this.phaenoReminder = phaenoReminder;
    this.phaenoReminderSwitch = phaenoReminderSwitch;
    this.pollenSettings = pollenSettings;
    this.pollenLink = pollenLink;
    this.favoritesButton = favoritesButton;
    this.generalSettingsButton = generalSettingsButton;
    this.notificationSettingsButton = notificationSettingsButton;
    this.placeholderView = placeholderView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PushSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root, then adds it by
    // hand; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PushSettingsBinding bind(View rootView) {
    int id;
    // id is assigned before every lookup so that, on a break, the code after the block can turn it
    // into a resource name. Because the order is fixed, a layout missing several views reports
    // only the first, with toolbar checked before the hints and so on.
    missingId: {
      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.playServicesHint;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when nothing matches, which leads to the break.
      View playServicesHintView = ViewBindings.findChildViewById(rootView, id);
      if (playServicesHintView == null) {
        break missingId;
      }
      // A hint box missing its message or button throws from PushHintBinding.bind with that inner
      // id, not with this method's message, and the rest of the checks here are skipped.
      PushHintBinding playServicesHint = PushHintBinding.bind(playServicesHintView);

      id = R.id.permissionHint;
      View permissionHintView = ViewBindings.findChildViewById(rootView, id);
      if (permissionHintView == null) {
        break missingId;
      }
      PushHintBinding permissionHint = PushHintBinding.bind(permissionHintView);

      id = R.id.pushSettings;
      LinearLayout pushSettings = ViewBindings.findChildViewById(rootView, id);
      if (pushSettings == null) {
        break missingId;
      }

      id = R.id.weatherSwitch;
      SwitchMaterial weatherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (weatherSwitch == null) {
        break missingId;
      }

      id = R.id.hochwasserSwitch;
      SwitchMaterial hochwasserSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hochwasserSwitch == null) {
        break missingId;
      }

      id = R.id.sturmflutSwitch;
      SwitchMaterial sturmflutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sturmflutSwitch == null) {
        break missingId;
      }

      id = R.id.warnvideoSwitch;
      SwitchMaterial warnvideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (warnvideoSwitch == null) {
        break missingId;
      }

      id = R.id.phaenoReminder;
      LinearLayout phaenoReminder = ViewBindings.findChildViewById(rootView, id);
      if (phaenoReminder == null) {
        break missingId;
      }

      id = R.id.phaenoReminderSwitch;
      SwitchMaterial phaenoReminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (phaenoReminderSwitch == null) {
        break missingId;
      }

      id = R.id.pollenSettings;
      LinearLayout pollenSettings = ViewBindings.findChildViewById(rootView, id);
      if (pollenSettings == null) {
        break missingId;
      }

      id = R.id.pollenLink;
      TextView pollenLink = ViewBindings.findChildViewById(rootView, id);
      if (pollenLink == null) {
        break missingId;
      }

      id = R.id.favoritesButton;
      TextView favoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesButton == null) {
        break missingId;
      }

      id = R.id.generalSettingsButton;
      TextView generalSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (generalSettingsButton == null) {
        break missingId;
      }

      id = R.id.notificationSettingsButton;
      TextView notificationSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsButton == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. The constructor takes its arguments by
      // position, so a new view must be added at the matching place both here and in the
      // constructor.
      return new PushSettingsBinding((LinearLayout) rootView, toolbar, playServicesHint, permissionHint, pushSettings, weatherSwitch, hochwasserSwitch, sturmflutSwitch, warnvideoSwitch, phaenoReminder, phaenoReminderSwitch, pollenSettings, pollenLink, favoritesButton, generalSettingsButton, notificationSettingsButton, placeholderView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
