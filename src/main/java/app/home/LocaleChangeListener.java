package app.home;

import android.widget.RadioGroup;

/**
 * Passes the language choice to DisplaySettingsFragment, which stores it and recreates the activity.
 */
public final class LocaleChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final DisplaySettingsFragment owner;
    public LocaleChangeListener(DisplaySettingsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        DisplaySettingsFragment.onLanguageChanged(owner, group, checkedId);
    }
}
