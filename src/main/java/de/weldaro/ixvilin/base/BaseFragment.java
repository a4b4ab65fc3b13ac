/*
 * Shared base for app screens: it wires the toolbar's navigation and menu clicks, keeps a
 * back-stack listener that refreshes the map toolbar's accessibility state, reports animations to
 * the map, and routes fragment pushes through the hosting BaseActivity. Marker interfaces on
 * subclasses choose the behaviour: MapAwareMarker and MainBackMarker make the navigation icon
 * toggle the drawer on tablets, and FadeTransitionMarker dims the screen beneath while started and
 * picks a fade push. Several helpers cast getActivity() to BaseActivity or MainActivity, so they
 * need the fragment attached to one.
 */
package de.weldaro.ixvilin.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.MapFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.ContextUtils;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.views.AssetTextFragment;
import de.weldaro.ixvilin.views.ToolbarView;
import app.extensions.FragmentManagerExtensionKt;
import app.onboarding.AddFavoriteFragment;
import tabs.TabAdapter;

import java.util.List;

public abstract class BaseFragment extends Fragment implements Toolbar.OnMenuItemClickListener {
    private boolean hasPendingMap = false;
    private boolean isRefreshing = false;
    private boolean isTabsShown = false;
    /**
     * Index of the tab that setupTabs marks selected; showTabFragment and setSelectedTabIndex
     * overwrite it.
     */
    protected int selectedTabIndex = 0;
    /**
     * Null until setupToolbar runs, and onMenuItemClick ignores every click while it is null.
     */
    private ToolbarView toolbarView;
    /**
     * Added to the parent manager in onCreate and removed in onDestroy, bounding its life to this
     * fragment's.
     */
    private MapBackStackListener backStackListener;

    /**
     * Must run before menu clicks are handled, since it stores the toolbar and makes this fragment
     * its menu listener. On tablets, map-aware and main-back screens also get the drawer toggle;
     * getMapFragment() is null outside MainActivity, so such screens must be hosted there.
     */
    protected void setupToolbar(ToolbarView toolbarView) {
        this.toolbarView = toolbarView;
        if (ContextUtils.isTablet(toolbarView.getContext()) && (this instanceof MapAwareMarker)) {
            getMapFragment().setupDrawerToggle(toolbarView);
        } else if (ContextUtils.isTablet(toolbarView.getContext()) && (this instanceof MainBackMarker)) {
            getMapFragment().setupDrawerToggle(toolbarView);
        }
        toolbarView.setNavigationOnClickListener(new FragmentNavigationClickListener(this));
        toolbarView.setOnMenuItemClickListener(this);
        // Asks the toolbar to rebuild its menu now that the listeners are in place.
        toolbarView.invalidateMenu();
    }

    public ToolbarView getToolbarView() {
        return this.toolbarView;
    }

    /**
     * Returns null whenever the host is not a MainActivity, including when the fragment is
     * detached and getActivity() is null.
     */
    public MapFragment getMapFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getMapFragment();
        }
        return null;
    }

    public DwdApplication getDwdApplication() {
        return ((BaseActivity) getActivity()).getDwdApplication();
    }

    /**
     * Static bridge for FragmentNavigationClickListener, keeping the handler itself private.
     */
    public static void onNavigationClick(BaseFragment baseFragment, View view) {
        baseFragment.onNavigationIconClick(view);
    }

    private void onNavigationIconClick(View view) {
        navigateBack();
    }

    /**
     * A detached fragment does nothing. On tablets, map-aware or main-back screens inside
     * MainActivity toggle the drawer instead of going back; elsewhere the activity's back handling
     * runs, except on the home screen, where the call is ignored.
     */
    public void navigateBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ContextUtils.isTablet(activity) && (activity instanceof MainActivity) && ((this instanceof MapAwareMarker) || (this instanceof MainBackMarker))) {
            ((MainActivity) activity).toggleDrawer();
        } else {
            if (this instanceof HomescreenFragment) {
                return;
            }
            activity.onBackPressed();
        }
    }

    public boolean isNavigationEnabled() {
        return false;
    }

    public void restartApp() {
        FragmentActivity activity = getActivity();
        // Flags start MainActivity in a fresh task; getActivity() is not null-checked here.
        startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /**
     * The map fragment is looked up once and captured by the listener, so it stays null for
     * fragments not hosted in MainActivity.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MapFragment mapFragment = getMapFragment();
        FragmentManager manager = getParentFragmentManager();
        this.backStackListener = new MapBackStackListener(manager, mapFragment);
        manager.addOnBackStackChangedListener(this.backStackListener);
    }

    @Override
    public void onDestroy() {
        // Removes the listener from the same parent manager it was added to, and nulling it makes
        // a repeated call harmless.
        if (this.backStackListener != null) {
            getParentFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
            this.backStackListener = null;
        }
        super.onDestroy();
    }

    /**
     * Map-aware screens report every transition to the map first, even those with no animation
     * resource. A nextAnim of 0 returns null so the framework applies no custom animation;
     * otherwise the loaded animation gets a listener that lifts the entering view while it plays.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (this instanceof MapAwareMarker) {
            MapFragment mapFragment = getMapFragment();
            if (mapFragment != null) {
                mapFragment.onFragmentTransition(enter, nextAnim);
            }
        }
        if (nextAnim == 0) {
            return null;
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), nextAnim);
        loadAnimation.setAnimationListener(new FragmentAnimationListener(this, enter, nextAnim));
        return loadAnimation;
    }

    /**
     * Entry point for MapBackStackListener; it passes the map toolbar, or null when there is no
     * map, to the accessibility update.
     */
    public static void updateMapForBackStack(FragmentManager fragmentManager, MapFragment mapFragment) {
        FragmentManagerExtensionKt.updateAccessibilityVisibility(fragmentManager, mapFragment == null ? null : mapFragment.mapToolbar);
    }

    /**
     * Repeats the accessibility update on resume, since the listener fires only when the back
     * stack changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MapFragment mapFragment = getMapFragment();
        FragmentManagerExtensionKt.updateAccessibilityVisibility(getParentFragmentManager(), mapFragment == null ? null : mapFragment.mapToolbar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart switches the effect on and onStop switches it off again, so it lasts exactly
        // while this screen is started.
        updateMainUi(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        updateMainUi(false);
    }

    /**
     * Acts only for tablet screens marked FadeTransitionMarker: in MainActivity it sets the dimmed
     * overlay, and in OnboardingActivity it enables or disables the add-favourite fragment's row
     * if that fragment is present.
     */
    private void updateMainUi(boolean enabled) {
        if (ContextUtils.isTablet(requireContext()) && (this instanceof FadeTransitionMarker)) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setDimmedOverlay(enabled);
            }
            if (activity instanceof OnboardingActivity) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(AddFavoriteFragment.TAG);
                if (fragment != null) {
                    ((AddFavoriteFragment) fragment).setRowEnabled(enabled);
                }
            }
        }
    }

    /**
     * Adds one tab per adapter entry and selects only the one whose index equals selectedTabIndex;
     * with three tabs and index 1 the middle tab starts selected, while an index outside
     * 0..count-1 selects none here. Adding the listener first lets it hear that initial selection;
     * adding it last limits it to later changes.
     */
    public void setupTabs(TabLayout tabLayout, TabAdapter adapter, TabLayout.OnTabSelectedListener listener, boolean addListenerFirst) {
        if (addListenerFirst) {
            tabLayout.addOnTabSelectedListener(listener);
        }
        for (int index = 0; index < adapter.getCount(); index++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(adapter.getTitle(index));
            tabLayout.addTab(tab, index == this.selectedTabIndex);
        }
        if (addListenerFirst) {
            return;
        }
        tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the info and data-source items are handled, and only while the toolbar is set and
        // the fragment visible; false leaves other items to other handlers.
        if (this.toolbarView != null && isVisible()) {
            if (menuItem.getItemId() == R.id.info) {
                showInfoFragment(this.toolbarView.getPathToHtmlInfo());
                return true;
            } else if (menuItem.getItemId() == R.id.menu_action_data_source) {
                showInfoFragment(InfoTexteUtil.getAssetPath(InfoTexteUtil.InfoTextName.DATENQUELLE, getContext()));
                return true;
            }
        }
        return false;
    }

    /** Builds this screen anew (view and state), e.g. once a purchase changed what it shows. */
    public void reloadFragment() {
        // Each commitNow runs at once, so the old view is torn down before attach rebuilds it
        // within this call.
        getParentFragmentManager().beginTransaction().detach(this).commitNow();
        getParentFragmentManager().beginTransaction().attach(this).commitNow();
    }

    public void setSelectedTabIndex(int index) {
        this.selectedTabIndex = index;
    }

    public void pushFragment(Fragment fragment, String tag) {
        // Tablets commit onto the back stack, fading for FadeTransitionMarker screens and sliding
        // in from the bottom otherwise; phones use showFragment.
        if (ContextUtils.isTablet(getContext())) {
            ((BaseActivity) getActivity()).commitFragment(fragment, tag, true, this instanceof FadeTransitionMarker ? CustomTransition.FADE : CustomTransition.SLIDE_IN_BOTTOM);
        } else {
            ((BaseActivity) getActivity()).showFragment(fragment, tag);
        }
    }

    public void pushFragmentWithBackStack(Fragment fragment, String tag, boolean addToBackStack) {
        ((BaseActivity) getActivity()).showFragmentWithBackStack(fragment, tag, addToBackStack);
    }

    public void pushFragmentWithTransition(Fragment fragment, String tag, boolean addToBackStack, CustomTransition customTransition) {
        ((BaseActivity) getActivity()).commitFragment(fragment, tag, addToBackStack, customTransition);
    }

    public void showTabFragment(FrameLayout frameLayout, TabAdapter adapter, int index) {
        this.selectedTabIndex = index;
        // Reuses the tab's fragment if the child manager still holds one, otherwise creates it,
        // then replaces the container's content under the adapter's tag.
        Fragment fragment = adapter.findFragment(index, getChildFragmentManager());
        if (fragment == null) {
            fragment = adapter.createFragment(index);
        }
        // Allowing state loss lets the switch run after state is saved, at the cost of the change
        // being dropped on restore.
        getChildFragmentManager().beginTransaction().replace(frameLayout.getId(), fragment, adapter.getTag(index)).commitAllowingStateLoss();
    }

    public void pushFragmentWithSharedElements(Fragment fragment, String tag, List<View> sharedElements, boolean addToBackStack) {
        ((BaseActivity) getActivity()).commitSharedElementFragment(fragment, tag, sharedElements, addToBackStack);
    }

    public void showInfoFragment(String assetPath) {
        // Shows the asset text as a dialog on the parent manager under one fixed tag.
        AssetTextFragment.newInstance(assetPath).show(getParentFragmentManager(), AssetTextFragment.TAG);
    }
}
