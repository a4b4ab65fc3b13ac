/*
 * Hosts the tabbed legacy animation screen on the map fragment's toolbar and tracks which
 * animation layers are active. Active layers are stored as an int bitmask, one power-of-two bit
 * per AnimationType, both in saved instance state and in the "animations" shared preferences. The
 * two maps filled in onCreate translate in each direction, so no layer conversion works before
 * onCreate. When a Preconfigured mode comes in the arguments, layer choices are neither loaded
 * from nor written to preferences.
 */
package de.weldaro.ixvilin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.controller.thenewanimation.AnimationTab;
import de.weldaro.ixvilin.shared.map.AnimationType;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import R5.LegacyAnimationPagerAdapter;

public class LegacyAnimationHostFragment extends BaseFragment implements MapAwareMarker {

  private boolean interactionEnabled = true;
  private boolean autostartEnabled;
  private long startTime = 0;
  private ToolbarView toolbar;
  private TabLayout tabLayout;
  private FrameLayout contentContainer;
  private LegacyAnimationPagerAdapter tabAdapter;
  private SharedPreferences preferences;
  private AnimationViewModel viewModel;
  private Map<AnimationType,Integer> layerBitmasks = new HashMap<>();
  private Map<Integer, AnimationType> bitmaskLayers = new HashMap<>();
  private LegacyAnimationHostFragment.Preconfigured preconfigured = null;
  private List<AnimationType> activeLayers = null;

  /**
   * Checks all 32 bit positions in ascending order and adds the type registered for each set bit;
   * for example 5 (1 + 4) gives [RADAR, TEMPERATURE_85K], and 0 gives an empty list, never null.
   */
  private ArrayList<AnimationType> layersFromBitmask(int bitmask) {
    ArrayList<AnimationType> list = new ArrayList<>();
    if (bitmask != 0) {
      for (int i = 0; i < 32; i++) {
        int s = (int)Math.pow(2,i);
        if ((bitmask & (1 << i)) != 0) {
          list.add(bitmaskLayers.get(s));
        }
      }
    }
    return list;
  }

  /**
   * Sums the bit of each listed type and skips types without a bit; a null list yields 0. For
   * example [RADAR, WIND] gives 1 + 64 = 65.
   */
  private int bitmaskOf(List<AnimationType> layers) {
    int bitmask = 0;
    if (layers != null) {
      for (AnimationType type : layers) {
        Integer i = layerBitmasks.get(type);
        if (i != null) {
          bitmask += i;
        }
      }
    }
    return bitmask;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    layerBitmasks.put(AnimationType.RADAR, 1);
    layerBitmasks.put(AnimationType.TEMPERATURE, 2);
    layerBitmasks.put(AnimationType.TEMPERATURE_85K, 4);
    layerBitmasks.put(AnimationType.TEMPERATURE_50K, 8);
    layerBitmasks.put(AnimationType.BLITZ, 16);
    layerBitmasks.put(AnimationType.BLITZ_FORECAST, 32);
    layerBitmasks.put(AnimationType.WIND, 64);
    layerBitmasks.put(AnimationType.CLOUDS, 128);
    layerBitmasks.put(AnimationType.DRUCK, 256);
    layerBitmasks.put(AnimationType.GEOPOTENTIAL, 512);
    layerBitmasks.put(AnimationType.ORTE_TEMPERATUR, 1024);
    layerBitmasks.put(AnimationType.ORTE_NIEDERSCHLAG, 2048);
    layerBitmasks.put(AnimationType.ORTE_WIND, 4096);
    layerBitmasks.put(AnimationType.ORTE_SCHNEE, 8192);
    layerBitmasks.put(AnimationType.WIND_BOEN, 16384);

    for (Map.Entry<AnimationType,Integer> entry : layerBitmasks.entrySet()) {
      bitmaskLayers.put(entry.getValue(), entry.getKey());
    }

    // Arguments must be set, because they are read without a null check.
    Bundle args = getArguments();
    preconfigured = (LegacyAnimationHostFragment.Preconfigured) args.getSerializable("ARG_PRECONFIGURED");
    if (savedInstanceState != null) {
      activeLayers = layersFromBitmask(savedInstanceState.getInt("STATE_ACTIVE_LAYERS", 1));
    }

    FragmentActivity activity = requireActivity();
    viewModel = new ViewModelProvider(activity).get(AnimationViewModel.class);
    super.onCreate(savedInstanceState);
    preferences = getContext().getSharedPreferences("animations", Context.MODE_PRIVATE);
    tabAdapter = new LegacyAnimationPagerAdapter(this);
    // On recreation the tab comes from the activity-scoped view model, which onSaveInstanceState
    // stores. Otherwise it comes from the arguments, defaulting to GERMANY.
    if (savedInstanceState != null) {
      int index = tabAdapter.indexOfTab(viewModel.getAnimationTab().getId());
      setSelectedTabIndex(index);
    } else {
      AnimationTab animationTab = (AnimationTab) args.getSerializable("ARG_SELECTED_TAB");
      if (animationTab == null) {
        animationTab = AnimationTab.GERMANY;
      }
      int tabIndexForNumber = tabAdapter.indexOfTab(animationTab.getId());
      setSelectedTabIndex(tabIndexForNumber);
    }
  }

  public List<AnimationType> getActiveLayers() {
    // Loads the saved layers lazily, and only when no Preconfigured mode is set, nothing was
    // restored or set yet and saving is enabled (default true); the default bitmask 1 gives
    // [RADAR]. Otherwise the field is returned as is, which may be null.
    if (preconfigured == null && activeLayers == null && preferences.getBoolean("PREF_KEY_SAVE_LAYER_STATUS", true)) {
      activeLayers = layersFromBitmask(preferences.getInt("PREF_KEY_SAVED_LAYERS", 1));
    }
    return activeLayers;
  }

  /**
   * Removes DRUCK and GEOPOTENTIAL from the caller's own list, so the list must be mutable and the
   * caller sees the change; that same list object becomes the active list. For example [RADAR,
   * DRUCK, WIND] is kept as [RADAR, WIND] and persisted as 65.
   */
  public void setActiveLayers(List<AnimationType> li) {
    li.remove(AnimationType.DRUCK);
    li.remove(AnimationType.GEOPOTENTIAL);
    this.activeLayers = li;
    if (preconfigured == null)
      preferences.edit().putInt("PREF_KEY_SAVED_LAYERS", bitmaskOf(li)).apply();
  }

  public boolean isAutostartEnabled() {
    return autostartEnabled;
  }

  public void setAutostartEnabled(boolean autostartEnabled) {
    this.autostartEnabled = autostartEnabled;
  }

  public long getStartTime() {
    return this.startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_animation_host, container, false);

    MapFragment mapFragment = getMapFragment();
    // The toolbar belongs to the map fragment, so this screen configures a shared toolbar rather
    // than one in its own layout.
    toolbar = mapFragment.getMapToolbar();
    setupToolbar(toolbar);

    // Navigation stays visible only in a preconfigured mode.
    if (preconfigured == null) {
      toolbar.setNavigationVisible(false);
    }

    toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.KARTEN, getContext()));

    // Setup the padding of the map
    mapFragment.applyInsets(true, null);

    contentContainer = view.findViewById(R.id.container);

    tabLayout = view.findViewById(R.id.tabs);
    setupTabs(tabLayout, tabAdapter, new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        showTabFragment(contentContainer, tabAdapter, position);
        preferences.edit().putString("PREF_KEY_SAVED_TAB", tabAdapter.getTabKey(position)).apply();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }
    }, savedInstanceState == null);

    // Reread from preferences (default true) each time the view is created, replacing any value
    // set earlier through the setter.
    autostartEnabled = preferences.getBoolean("AUTOSTART_ANIMATION", true);
    return view;
  }

  public void setInteractionEnabled(boolean interactionEnabled) {
    this.interactionEnabled = interactionEnabled;
  }

  public boolean isInteractionEnabled() {
    return interactionEnabled;
  }

  /**
   * When set from the arguments, layer changes are not persisted and saved layers are not loaded.
   */
  public enum Preconfigured {
    WIND, STATION, WETTER
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The tab layout exists only after onCreateView; without it the view model keeps its previous
    // tab.
    if (tabLayout != null) {
      int index = tabLayout.getSelectedTabPosition();
      if (index > AnimationTab.values().length) {
        index = 0;
      }
      // The tab position is used as an AnimationTab ordinal, so the stored tab matches the shown
      // one only when the adapter lists tabs in enum declaration order.
      viewModel.setAnimationTab(AnimationTab.values()[index]);
    }
    // A null layer list is saved as 0, which restores as an empty list; getActiveLayers then
    // returns that list without reading preferences.
    outState.putInt("STATE_ACTIVE_LAYERS", bitmaskOf(activeLayers));
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.action_animation_settings) {
      FilterDefaults.newInstance().show(getFragmentManager(), FilterDefaults.TAG);
      return true;
    } else if (itemId == R.id.action_animation_update) {
      int selectedTabPosition = tabLayout.getSelectedTabPosition();
      // The fragment at the selected tab must be a LegacyAnimationFragment, or the cast throws.
      LegacyAnimationFragment fragment = (LegacyAnimationFragment) tabAdapter.getFragment(selectedTabPosition, getChildFragmentManager());
      fragment.retryLoading();
      return true;
    } else {
      return super.onMenuItemClick(item);
    }
  }

  public Preconfigured getPreconfigured() {
    return preconfigured;
  }
}
