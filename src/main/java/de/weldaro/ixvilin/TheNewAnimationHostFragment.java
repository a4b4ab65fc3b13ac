/*
 * Hosts the tabbed animation screens: it shows the selected tab's TheNewAnimationFragment in a
 * container, reuses the map fragment's toolbar, and holds settings exposed through getters, such
 * as active layers, autostart, time step and saved time. Active layers are encoded as an int bit
 * mask in which each mapped AnimationType owns one power of two. That mask is stored both in the
 * "animations" preferences and in the saved state bundle. The selected tab is written to the
 * activity-scoped AnimationViewModel on save and read back in onCreate. onCreate must run before
 * the layer methods, and onCreateView before the tab-based methods.
 */
package de.weldaro.ixvilin;

import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

import R5.TheNewAnimationPagerAdapter;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.MapAwareMarker;
import de.weldaro.ixvilin.controller.thenewanimation.AnimationTab;
import de.weldaro.ixvilin.shared.map.AnimationType;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheNewAnimationHostFragment extends BaseFragment implements MapAwareMarker {
    public final static String FRAGMENT_TAG = TheNewAnimationHostFragment.class.getName();

    /**
     * When a preset is given, saved layers are neither read from nor written to preferences, and
     * the toolbar keeps its navigation icon.
     */
    public enum Preconfigured {
        WIND,
        STATION,
        WETTER,
    }

    /**
     * Activity-scoped, so it outlives the recreation of this fragment and carries the selected tab
     * across it.
     */
    private AnimationViewModel viewModel;

    private SharedPreferences prefs;
    /**
     * Reloaded from preferences, defaulting to true, each time the view is created, which replaces
     * any value set earlier through setAutostart.
     */
    private boolean autostartAnimation;
    /**
     * interactive, layerChangeEnabled and timeStep are only stored and returned; this class takes
     * no action on them itself.
     */
    private boolean interactive = true;
    private boolean layerChangeEnabled = false;
    private long timeStep = 0L;
    // The time the animation showed last, restored when a tab's screen is created again.
    private long savedTime = 0L;
    // Set true on each tab's resume so its first overview sets the initial time; then follows where it came from.
    private boolean loadedFromCache = true;
    /**
     * Starts false and changes only through setInitialTimeSet; this class never reads it.
     */
    private boolean initialTimeSet = false;

    private ToolbarView toolbar;
    private FrameLayout animationContainer;
    private TabLayout tabLayout;

    private TheNewAnimationPagerAdapter tabAdapter;

    /**
     * Each mapped type has its own power-of-two bit, and typesByLayerBit is the inverse map. Both
     * stay empty until onCreate fills them, so any mask computed before then is 0.
     */
    private Map<AnimationType, Integer> layerBitsByType = new HashMap<>();
    private Map<Integer, AnimationType> typesByLayerBit = new HashMap<>();

    private Preconfigured preconfigured = null;
    // Active layers, restored from saved state or preferences (defaulting to radar only)
    // or set via saveActiveLayers.
    private List<AnimationType> activeLayers = null;


    /**
     * Creates a host for the new style animation.
     *
     * @param preconfigured the preconfigured settings
     * @return the animation host fragment
     */
    public static TheNewAnimationHostFragment newInstance(final @Nullable Preconfigured preconfigured) {
        TheNewAnimationHostFragment fragment = new TheNewAnimationHostFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PRECONFIGURED", preconfigured);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sums the bits of the given types; for example, [RADAR, WIND] gives 1 + 64 = 65. A null or
     * empty list gives 0, and types with no bit are skipped. Because the bits are added rather
     * than ORed, each type must appear at most once: RADAR listed twice sums to 2, which is the
     * TEMPERATURE bit.
     */
    private int layerMask(List<AnimationType> layers) {
        int mask = 0;
        if (layers != null) {
            for (AnimationType type : layers) {
                Integer typeBit = layerBitsByType.get(type);
                if (typeBit != null) {
                    mask += typeBit;
                }
            }
        }
        return mask;
    }

    /**
     * Tests all 32 bits from the lowest upward and looks up the type for each set bit, so 65
     * yields [RADAR, WIND] in bit order. Zero yields an empty list, never null. A set bit that has
     * no entry in typesByLayerBit adds null to the list.
     */
    private ArrayList<AnimationType> layersFromMask(int mask) {
        ArrayList<AnimationType> layers = new ArrayList<>();
        if (mask != 0) {
            for (int i = 0; i < 32; i++) {
                if ((mask & (1 << i)) != 0) {
                    layers.add(typesByLayerBit.get((int) Math.pow(2, i)));
                }
            }
        }
        return layers;
    }

    /**
     * Loads lazily, and only when there is no preset, nothing has been restored or saved yet, and
     * saving layer status is enabled (default true). In that case it decodes the stored mask,
     * whose default is RADAR's bit 1. Otherwise it returns the field as is, which can be null, for
     * example with a preset and no saveActiveLayers call.
     */
    public List<AnimationType> getActiveLayers() {
        if (this.preconfigured == null && this.activeLayers == null &&
                this.prefs.getBoolean("PREF_KEY_SAVE_LAYER_STATUS", true)) {
            int saved_layers = this.prefs.getInt("PREF_KEY_SAVED_LAYERS",
                    layerMask(Arrays.asList(AnimationType.RADAR)));
            activeLayers = layersFromMask(saved_layers);
        }
        return this.activeLayers;
    }

    public boolean isAutostart() {
        return this.autostartAnimation;
    }
    public long getTimeStep() {
        return this.timeStep;
    }
    public boolean isInteractive() {
        return this.interactive;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The maps must be filled before layerMask is used below; with empty maps the RADAR
        // default would encode to 0 and restore no layers.
        layerBitsByType.put(AnimationType.RADAR, 1);
        layerBitsByType.put(AnimationType.TEMPERATURE, 2);
        layerBitsByType.put(AnimationType.TEMPERATURE_85K, 4);
        layerBitsByType.put(AnimationType.TEMPERATURE_50K, 8);
        layerBitsByType.put(AnimationType.BLITZ, 16);
        layerBitsByType.put(AnimationType.BLITZ_FORECAST, 32);
        layerBitsByType.put(AnimationType.WIND, 64);
        layerBitsByType.put(AnimationType.CLOUDS, 128);
        layerBitsByType.put(AnimationType.DRUCK, 256);
        layerBitsByType.put(AnimationType.GEOPOTENTIAL, 512);
        layerBitsByType.put(AnimationType.ORTE_TEMPERATUR, 1024);
        layerBitsByType.put(AnimationType.ORTE_NIEDERSCHLAG, 2048);
        layerBitsByType.put(AnimationType.ORTE_WIND, 4096);
        layerBitsByType.put(AnimationType.ORTE_SCHNEE, 8192);
        layerBitsByType.put(AnimationType.WIND_BOEN, 16384);
        // Builds the inverse map so layersFromMask can turn a bit back into its type; the bit
        // values are distinct, so no entry is overwritten.
        for (Map.Entry<AnimationType, Integer> entry : layerBitsByType.entrySet()) {
            AnimationType type = entry.getKey();
            Integer layerBit = entry.getValue();
            typesByLayerBit.put(layerBit, type);
        }
        // Requires the arguments set by newInstance; without them getArguments returns null and
        // this line throws NullPointerException.
        this.preconfigured = (Preconfigured) getArguments().getSerializable("ARG_PRECONFIGURED");
        // A restored mask takes precedence over preferences: once activeLayers is set here,
        // getActiveLayers no longer reads preferences. A mask of 0 restores an empty list rather
        // than null.
        if (savedInstanceState != null) {
            int saved_layers = savedInstanceState.getInt("STATE_ACTIVE_LAYERS", layerMask(Arrays.asList(AnimationType.RADAR)));
            activeLayers = layersFromMask(saved_layers);
        }
        viewModel = new ViewModelProvider(requireActivity()).get(AnimationViewModel.class);
        super.onCreate(savedInstanceState);
        // prefs is set only here; getActiveLayers and the tab listener need it, so they must not
        // run before onCreate.
        this.prefs = getContext().getSharedPreferences("animations", Context.MODE_PRIVATE);
        tabAdapter = new TheNewAnimationPagerAdapter(this);
        if (savedInstanceState != null) {
            // Restored from saved state: load remembered tab type.
            setSelectedTabIndex(tabAdapter.indexOfTab(viewModel.getAnimationTab().getId()));
        } else {
            // A fresh start opens the GERMANY tab.
            setSelectedTabIndex(tabAdapter.indexOfTab(AnimationTab.GERMANY.getId()));
        }
    }



    /**
     * Reads tabLayout, so the view must already be created, and the fragment for the selected tab
     * must already exist, because it is cast and used directly.
     */
    public void reloadCurrentTab() {
        TheNewAnimationFragment fragment = (TheNewAnimationFragment) tabAdapter
                .findFragment(tabLayout.getSelectedTabPosition(), getChildFragmentManager());
        fragment.restoreOverlayState();
    }

    /**
     * Edits the caller's list in place and keeps that same list, so the list must be modifiable
     * when it holds DRUCK or GEOPOTENTIAL. For example, [RADAR, DRUCK, WIND] is kept as [RADAR,
     * WIND] and persisted as 65. With a preset the change stays in memory only.
     */
    public void saveActiveLayers(List<AnimationType> active_layers) {
        // Pressure and geopotential layers are never kept active
        active_layers.remove(AnimationType.DRUCK);
        active_layers.remove(AnimationType.GEOPOTENTIAL);
        this.activeLayers = active_layers;
        if (this.preconfigured == null) {
            this.prefs.edit().putInt("PREF_KEY_SAVED_LAYERS", layerMask(active_layers)).apply();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animation_pager, container, false);
        MapFragment map = getMapFragment();
        toolbar = map.getMapToolbar();
        setupToolbar(toolbar);
        map.applyInsets(true, null);
        if (this.preconfigured == null) {
            toolbar.setNavigationIcon(null);
        }
        toolbar.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.KARTEN, getContext()));
        animationContainer = view.findViewById(R.id.fragment_container);
        tabLayout = view.findViewById(R.id.tab_layout);
        // The listener uses prefs and tabAdapter from onCreate and animationContainer assigned
        // just above, so that assignment must come before this call.
        setupTabs(tabLayout, tabAdapter, new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No action.
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                showTabFragment(animationContainer, tabAdapter, index);
                // Persists the tab by its id rather than its position.
                prefs.edit().putString("PREF_KEY_SAVED_TAB", tabAdapter.getTabId(index)).apply();
                // findFragment can return null, and in that case the time sync is skipped.
                TheNewAnimationFragment tabFragment =
                        (TheNewAnimationFragment) tabAdapter.findFragment(index, getChildFragmentManager());
                if (tabFragment != null) {
                    // Inform tab that it is now visible
                    tabFragment.syncAnimationTime();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No action.
            }
        }, savedInstanceState == null);
        autostartAnimation = prefs.getBoolean("AUTOSTART_ANIMATION", true);
        return view;
    }

    public void setAutostart(boolean autostart) {
        this.autostartAnimation = autostart;
    }
    public void setTimeStep(long timeStep) {
        this.timeStep = timeStep;
    }
    public boolean isLayerChangeEnabled() {
        return this.layerChangeEnabled;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setLayerChangeEnabled(final boolean enabled) {
        this.layerChangeEnabled = enabled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Describe the animation container for accessibility.
        animationContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        animationContainer.setContentDescription(getString(R.string.bilder_und_animationen));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // tabLayout is null when no view was ever created, and then the view model keeps its
        // previous tab. An index above the number of AnimationTab values falls back to 0. Because
        // the tab is stored by enum position, tab positions must follow AnimationTab order.
        if (tabLayout != null) {
            int tabIndex = tabLayout.getSelectedTabPosition();
            if (tabIndex > AnimationTab.values().length) {
                tabIndex = 0;
            }
            viewModel.setAnimationTab(AnimationTab.values()[tabIndex]);
        }
        // Always written, so on restore the key exists and the RADAR default in onCreate does not
        // apply; a null activeLayers saves 0 and restores an empty list.
        outState.putInt("STATE_ACTIVE_LAYERS", layerMask(this.activeLayers));
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Shows the layer settings dialog through getFragmentManager, the manager this
            // fragment belongs to, not its child manager.
            case R.id.action_animation_periods:
                LayerSettingsDialogFragment fragment = LayerSettingsDialogFragment.newInstance();
                fragment.show(getFragmentManager(), LayerSettingsDialogFragment.TAG);
                return true;
            case R.id.action_refresh:
                // Asks the visible tab to refresh; as with reloadCurrentTab, that tab's fragment
                // must already exist.
                TheNewAnimationFragment tabFragment = (TheNewAnimationFragment) tabAdapter
                        .findFragment(tabLayout.getSelectedTabPosition(), getChildFragmentManager());
                tabFragment.refreshToolbarIfReady();
                return true;
            default:
                return super.onMenuItemClick(item);
        }
    }

    public long getSavedTime() {
        return savedTime;
    }

    public void setSavedTime(long savedTime) {
        this.savedTime = savedTime;
    }

    public boolean isLoadedFromCache() {
        return loadedFromCache;
    }

    public void setLoadedFromCache(boolean loadedFromCache) {
        this.loadedFromCache = loadedFromCache;
    }

    public boolean isInitialTimeSet() {
        return initialTimeSet;
    }

    public void setInitialTimeSet(boolean initialTimeSet) {
        this.initialTimeSet = initialTimeSet;
    }

    public Preconfigured getPreconfigured() {
        return preconfigured;
    }
}
