/*
 * Forwards each new seek-bar position, its flag and the captured WarningDetailBinding to
 * PushConfigFragment.onFloodLevelChanged. Unlike SelectionListenerB, it calls the instance method
 * directly instead of going through a static bridge.
 */
package de.weldaro.ixvilin;

import app.ui.binding.WarningDetailBinding;
import de.weldaro.ixvilin.views.BaseSeekBar;

public final class FloodLevelSeekListener implements BaseSeekBar.OnPositionChangedListener {
    public final PushConfigFragment fragment;
    public final WarningDetailBinding binding;

    public FloodLevelSeekListener(PushConfigFragment fragment, WarningDetailBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onPositionChanged(int position, boolean flag) {
        this.fragment.onFloodLevelChanged(this.binding, position, flag);
    }
}
