/*
 * Runs the onboarding step where the user adds one favorite location and decides on push alerts
 * before moving to the next step. onCreateView wires listener classes to the buttons, and each
 * listener calls a static on... method here that forwards to a private instance method. Three
 * sources swap the visibility of the added-favorite row and the add button: the stored favorites
 * when the view is built, a fragment result under the added-favorite key, and the remove dialog.
 * Only the first stored favorite is shown or removed.
 */
package app.onboarding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.station.FavoriteListFragment;
import app.station.FavoriteSearchFragment;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.AnimatedTransitionFragment;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.favorite.Mode;
import de.weldaro.ixvilin.gpspush.GpsPushHandler;
import de.weldaro.ixvilin.net.push.PushManager;
import de.weldaro.ixvilin.shared.general.Favorite;

import java.util.LinkedList;
import java.util.List;

public class AddFavoriteFragment extends AnimatedTransitionFragment
{
    public static final String TAG = "v6.g";

    /**
     * Set in onCreateView and used only by setRowEnabled, so setRowEnabled must not run before the
     * view exists.
     */
    private FrameLayout container;

    public static AddFavoriteFragment newInstance()
    {
        return new AddFavoriteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_add_favorite, container, false);

        // Load header image
        ImageView head = rootView.findViewById(R.id.onb_header_img);
        head.setImageResource(R.drawable.img_onboarding_favorite_header);

        // Set up initial push options
        StorageManager storageManager = StorageManager.getInstance(getContext());
        // The checkbox is read only when the proceed button is clicked, so toggling it alone
        // stores nothing.
        CheckBox gpsPush = rootView.findViewById(R.id.onb_push_gps_chk);

        // Save state and move on when "proceed" button is clicked
        View nextBtn = rootView.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new PushSettingsSaveClickListener(this, storageManager, gpsPush, rootView, nextBtn));

        // Favorite Buttons
        Button addFavorite = rootView.findViewById(R.id.button_add_favorite);
        addFavorite.setOnClickListener(new AddFavoriteClickListener(this));

        View addedFavoriteContainer = rootView.findViewById(R.id.favorite_added_container);
        TextView addedFavoriteName = rootView.findViewById(R.id.favorite_name);
        ImageView removeFavorite = rootView.findViewById(R.id.remove_favorite_btn);

        // The listener is registered on the parent fragment manager with the view lifecycle owner.
        // It is dropped when this view is destroyed, and results are delivered only while the view
        // is started.
        getParentFragmentManager().setFragmentResultListener("ADDED_FAVORITE_FRAGMENT_RESPONSE_KEY", getViewLifecycleOwner(), new FavoriteAddedResultListener(addedFavoriteName, addedFavoriteContainer, addFavorite));

        removeFavorite.setOnClickListener(new RemoveFavoriteClickListener(this, storageManager, rootView, addedFavoriteContainer, addFavorite));

        this.container = rootView.findViewById(R.id.frame_content);

        // When any favorite is stored, the first one's location name replaces the add button; an
        // empty list leaves the layout's default visibility.
        List<Favorite> favorites = storageManager.getFavorites();
        if (!favorites.isEmpty()) {
            addedFavoriteContainer.setVisibility(View.VISIBLE);
            addFavorite.setVisibility(View.GONE);
            addedFavoriteName.setText(favorites.get(0).getOrt().getName());
        }

        return rootView;
    }

    private void updatePushSettings(StorageManager storageManager, CheckBox gpsPush, View rootView, View nextBtn, View view) {
        boolean isChecked = gpsPush.isChecked();
        // One checkbox sets all three push flags alike: checked turns weather, Hochwasser and
        // Sturmflut push on, and unchecked turns all three off.
        storageManager.setWeatherPushEnabled(isChecked);
        storageManager.setHochwasserPushEnabled(isChecked);
        storageManager.setSturmflutPushEnabled(isChecked);

        rootView.findViewById(R.id.navigation_stepper_item_3).setVisibility(View.GONE);

        // These views are handed over as shared elements so they animate into the next step.
        List<View> transitionViews = new LinkedList<>();
        transitionViews.add(rootView.findViewById(R.id.tv_text));
        transitionViews.add(rootView.findViewById(R.id.onb_text));
        transitionViews.add(nextBtn);

        // Ask for the notification permission first where the system requires it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (isChecked || GpsPushHandler.isPushEnabled(requireContext()))) {
            pushFragmentWithSharedElements(PushPermissionFragment.newInstance(), PushPermissionFragment.Companion.getTAG(), transitionViews, true);
        } else {
            pushFragmentWithSharedElements(PollenSettingsOnboardingFragment.create(), PollenSettingsOnboardingFragment.SCREEN_TAG, transitionViews, true);
        }
    }

    /**
     * Pushes the search screen in add-favorite mode on top of this step.
     */
    private void openAddFavorite(View view) {
        // if user clicks search button start favorite search screen
        pushFragment(FavoriteSearchFragment.newInstance(Mode.ADD_FAVORITE), FavoriteSearchFragment.TAG);
    }

    /**
     * Runs on the dialog's confirm button. It deletes the captured favorite, calls
     * PushManager.registerPush with true to redo push registration after the change, then shows
     * the add button again.
     */
    private void removeFavorite(StorageManager storageManager, Favorite favorite, View addedFavoriteContainer, Button addFavorite, DialogInterface dialog, int which) {
        storageManager.removeFavorite(favorite);
        PushManager.registerPush(requireContext(), true);
        addedFavoriteContainer.setVisibility(View.GONE);
        addFavorite.setVisibility(View.VISIBLE);
    }

    private void showRemoveFavoriteDialog(StorageManager storageManager, View rootView, View addedFavoriteContainer, Button addFavorite, View view) {
        // The favorite is read when the dialog opens, so confirming removes exactly the one named
        // in the message; get(0) needs at least one stored favorite.
        Favorite favorite = storageManager.getFavorites().get(0);
        (new MaterialAlertDialogBuilder(rootView.getContext())).setTitle(R.string.favorite_remove_title).setMessage(rootView.getContext().getString(R.string.favorite_remove_message, favorite.getOrt().getName())).setPositiveButton(R.string.favorite_remove_confirm, new RemoveFavoriteConfirmListener(this, storageManager, favorite, addedFavoriteContainer, addFavorite)).setNegativeButton(R.string.favorite_remove_cancel, new DismissDialogListener()).show();
    }

    /**
     * Does nothing when no child fragment is attached under FavoriteListFragment's tag.
     */
    public void refreshFavorite(Favorite favorite)
    {
        Fragment frag = getChildFragmentManager().findFragmentByTag(FavoriteListFragment.TAG);
        if (frag != null)
        {
            FavoriteListFragment favoriteListFragment = (FavoriteListFragment) frag;
            favoriteListFragment.reloadFavorites();
        }
    }

    /**
     * True highlights the frame and makes it clickable; false clears both the background and
     * clickability.
     */
    public void setRowEnabled(boolean flag)
    {
        if (flag) {
            container.setBackgroundColor(getContext().getColor(R.color.background_row_highlight));
            container.setClickable(true);
        } else {
            container.setBackground(null);
            container.setClickable(false);
        }
    }

    /**
     * Static bridges for the listener classes, each forwarding to one private method of the given
     * fragment.
     */
    public static void onAddFavoriteClicked(AddFavoriteFragment fragment, View view) {
        fragment.openAddFavorite(view);
    }

    public static void onRemoveFavoriteClicked(AddFavoriteFragment fragment, StorageManager storageManager, View rootView, View addedFavoriteContainer, Button addFavorite, View view) {
        fragment.showRemoveFavoriteDialog(storageManager, rootView, addedFavoriteContainer, addFavorite, view);
    }

    public static void onPushOptionsSaved(AddFavoriteFragment fragment, StorageManager storageManager, CheckBox gpsPush, View rootView, View nextBtn, View view) {
        fragment.updatePushSettings(storageManager, gpsPush, rootView, nextBtn, view);
    }

    /**
     * Cancel button of the remove dialog: closes it and leaves the favorite stored.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onRemoveFavoriteConfirmed(AddFavoriteFragment fragment, StorageManager storageManager, Favorite favorite, View addedFavoriteContainer, Button addFavorite, DialogInterface dialog, int which) {
        fragment.removeFavorite(storageManager, favorite, addedFavoriteContainer, addFavorite, dialog, which);
    }

    /**
     * Reads the location name from the result bundle and shows the added-favorite row instead of
     * the add button. A missing name key gives null, which leaves the label empty.
     */
    public static void onFavoriteAdded(TextView addedFavoriteName, View addedFavoriteContainer, Button addFavorite, String requestKey, Bundle bundle) {
        addedFavoriteName.setText(bundle.getString("ADDED_FAVORITE_ORT_NAME_KEY"));
        addedFavoriteContainer.setVisibility(View.VISIBLE);
        addFavorite.setVisibility(View.GONE);
    }
}
