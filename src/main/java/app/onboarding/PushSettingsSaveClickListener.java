/*
 * Click handler for the add-favorite step's proceed button. It keeps the fragment, storage
 * manager, GPS push checkbox, root view and the button itself from onCreateView. On click it
 * passes them to AddFavoriteFragment.onPushOptionsSaved, which saves the checkbox choice and moves
 * to the next step.
 */
package app.onboarding;

import android.view.View;
import android.widget.CheckBox;

import de.weldaro.ixvilin.db.StorageManager;

public final class PushSettingsSaveClickListener implements View.OnClickListener
{
    public final AddFavoriteFragment fragment;

    public final StorageManager storageManager;

    public final CheckBox gpsPush;

    public final View rootView;

    public final View nextBtn;

    public PushSettingsSaveClickListener(AddFavoriteFragment fragment, StorageManager storageManager, CheckBox gpsPush, View rootView, View nextBtn)
    {
        this.fragment = fragment;
        this.storageManager = storageManager;
        this.gpsPush = gpsPush;
        this.rootView = rootView;
        this.nextBtn = nextBtn;
    }

    public final void onClick(View view)
    {
        AddFavoriteFragment.onPushOptionsSaved(fragment, storageManager, gpsPush, rootView, nextBtn, view);
    }
}
