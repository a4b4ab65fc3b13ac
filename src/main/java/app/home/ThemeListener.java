package app.home;

import android.widget.RadioGroup;

/**
 * Passes the theme choice to DisplaySettingsFragment, which stores and applies it.
 */
public final class ThemeListener implements RadioGroup.OnCheckedChangeListener {
    public final DisplaySettingsFragment owner;
    public ThemeListener(DisplaySettingsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        DisplaySettingsFragment.onThemeChanged(owner, group, checkedId);
    }
}
