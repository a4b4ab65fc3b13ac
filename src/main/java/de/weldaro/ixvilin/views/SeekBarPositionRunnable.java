/*
 * Posted by BaseSeekBar.updateHandlePosition when it runs off the main thread; when run on the UI
 * thread it applies the item and fromUser captured at posting time.
 */
package de.weldaro.ixvilin.views;

public final class SeekBarPositionRunnable implements Runnable {
    public final BaseSeekBar seekBar;
    public final int item;
    public final boolean fromUser;

    public SeekBarPositionRunnable(BaseSeekBar seekBar, int item, boolean fromUser) {
        this.seekBar = seekBar;
        this.item = item;
        this.fromUser = fromUser;
    }

    @Override
    public final void run() {
        BaseSeekBar.dispatchCurrentItem(this.seekBar, this.item, this.fromUser);
    }
}
