/*
 * Kotlin Function1 that binds a seek bar and an index; invoke casts its argument to View and
 * returns SelectionSeekBar.seekToPosition's result.
 */
package de.weldaro.ixvilin.views;

import kotlin.jvm.functions.Function1;
import android.view.View;

public final class SelectionSeekBarMapper implements Function1 {
    public final SelectionSeekBar seekBar;
    public final int index;

    public SelectionSeekBarMapper(SelectionSeekBar seekBar, int index) {
        this.seekBar = seekBar;
        this.index = index;
    }

    @Override
    public final Object invoke(Object view) {
        return SelectionSeekBar.seekToPosition(this.seekBar, this.index, (View) view);
    }
}
