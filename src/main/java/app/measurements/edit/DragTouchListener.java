/*
 * Forwards every touch event on a view to the station holder's drag handler. The handler's boolean
 * result is returned unchanged, so the handler decides whether the event counts as consumed.
 */
package app.measurements.edit;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {
    public final StationViewHolder holder;

    public DragTouchListener(StationViewHolder stationViewHolder) {
        this.holder = stationViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return StationViewHolder.onDragTouch(this.holder, view, motionEvent);
    }
}
