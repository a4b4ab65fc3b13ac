/*
 * Settings page with three buttons, each wired in onCreateView through a small listener class that
 * calls a static method here with this fragment as owner. Two of the buttons push another
 * fragment. The reset button opens a confirmation dialog, and only its OK button reaches
 * handleResetConfirm. onMapTouch is a separate static helper for touches inside a
 * LockableScrollView.
 */
package app.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.ProductListFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.util.HomeScreenTiles;
import de.weldaro.ixvilin.views.LockableScrollView;
import de.weldaro.ixvilin.views.ToolbarView;

/**
 * The homescreen page of the settings hub: choose the tiles, open the notification settings, or
 * put the tiles back to the default selection.
 */
public class HomeFragment extends BaseFragment implements FadeTransitionMarker {

    /**
     * Tag string equal to the fully qualified class name.
     */
    public static final String TAG = "app.home.HomeFragment";

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The owner pushes ProductListFragment under that fragment's own TAG.
     */
    public static void onSettingsClick(HomeFragment owner, View view) {
        owner.pushFragment(ProductListFragment.newInstance(), ProductListFragment.TAG);
    }

    /**
     * The owner pushes PushSettingsFragment under that fragment's own TAG.
     */
    public static void onNotificationsClick(HomeFragment owner, View view) {
        owner.pushFragment(PushSettingsFragment.newInstance(), PushSettingsFragment.TAG);
    }

    /**
     * Cancel has a null listener, so it only closes the dialog; OK goes through
     * ResetConfirmClickListener to handleResetConfirm.
     */
    public static void onResetClick(HomeFragment owner, View view) {
        new MaterialAlertDialogBuilder(owner.requireContext())
                .setTitle(R.string.homescreen_reset_title)
                .setMessage(R.string.homescreen_reset_message)
                .setPositiveButton(android.R.string.ok, new ResetConfirmClickListener(owner))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Only the positive button resets; the tiles go back to the defaults in storage and on the
     * homescreen.
     */
    public static void handleResetConfirm(HomeFragment owner, DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((HomeScreenTiles) HomeScreenTiles.singletonHolder.getInstance(owner.requireContext())).reset();
            // The homescreen fragment is looked up by tag in the same fragment manager; if it is
            // not found there, only the stored tiles change.
            HomescreenFragment home = (HomescreenFragment) owner.getParentFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
            if (home != null) {
                home.resetProducts();
            }
        }
    }

    /**
     * Locks the scroll view while a finger is on the touched view, so the gesture stays with it;
     * the event itself is left to the view.
     */
    public static boolean onMapTouch(LockableScrollView scrollView, View view, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // DOWN locks scrolling and UP or CANCEL unlocks it, while moves leave the state alone;
        // without CANCEL, a gesture taken over elsewhere would leave scrolling locked.
        if (action == MotionEvent.ACTION_DOWN) {
            scrollView.setScrollable(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrollView.setScrollable(true);
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        ToolbarView toolbar = root.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.info_row_info);
        // Each listener keeps this fragment as owner and forwards to the matching static handler
        // above.
        root.findViewById(R.id.settings_button).setOnClickListener(new SettingsButtonClickListener(this));
        root.findViewById(R.id.notifications_button).setOnClickListener(new NotificationsButtonClickListener(this));
        root.findViewById(R.id.reset_button).setOnClickListener(new ResetButtonClickListener(this));
        return root;
    }
}
