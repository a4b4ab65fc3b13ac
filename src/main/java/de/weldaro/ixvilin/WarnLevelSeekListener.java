/*
 * Per-slider listener that fixes a page, a SeekBarValueBinding and a data index at construction
 * and, on each position change, calls the fragment's onWarnLevelSliderChanged with them plus the
 * new position and the fromUser flag, so one instance is needed for each slider.
 */
package de.weldaro.ixvilin;

import app.ui.binding.SeekBarValueBinding;
import de.weldaro.ixvilin.views.BaseSeekBar;

public final class WarnLevelSeekListener implements BaseSeekBar.OnPositionChangedListener {
    public final PushConfigFragment owner;
    public final int dataIndex;
    public final int page;
    public final SeekBarValueBinding state;

    public WarnLevelSeekListener(PushConfigFragment pushConfigFragment, int page, SeekBarValueBinding seekBarValueBinding, int dataIndex) {
        this.owner = pushConfigFragment;
        this.page = page;
        this.state = seekBarValueBinding;
        this.dataIndex = dataIndex;
    }

    @Override
    public final void onPositionChanged(int position, boolean fromUser) {
        this.owner.onWarnLevelSliderChanged(this.page, this.state, this.dataIndex, position, fromUser);
    }
}
