package de.weldaro.ixvilin.views;

import android.view.View;

/**
 * Adapts SelectionSeekBar's hotspot handler, bound to one item index, to a single-argument
 * function.
 */
public final class SelectionSeekBarMapper implements F7.l_2 {
    public final SelectionSeekBar seekBar;
    public final int index;

    public SelectionSeekBarMapper(SelectionSeekBar seekBar, int index) {
        this.seekBar = seekBar;
        this.index = index;
    }

    @Override
    public final Object n(Object obj) {
        return SelectionSeekBar.handleHotspotView(this.seekBar, this.index, (View) obj);
    }
}
