/*
 * Seek-bar position listener that forwards each position change, its flag and the captured
 * WarningDetailBinding to PushConfigFragment.onPollenLevelChanged through that class's static
 * entry point.
 */
package de.weldaro.ixvilin;

import app.ui.binding.WarningDetailBinding;
import de.weldaro.ixvilin.views.BaseSeekBar;

public final class SelectionListenerB implements BaseSeekBar.OnPositionChangedListener {
    public final PushConfigFragment fragment;
    public final WarningDetailBinding binding;

    public SelectionListenerB(PushConfigFragment fragment, WarningDetailBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onPositionChanged(int position, boolean flag) {
        PushConfigFragment.onPollenLevelChanged(this.fragment, this.binding, position, flag);
    }
}
