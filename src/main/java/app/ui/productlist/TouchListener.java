/*
 * Connects a header row's touch events to its drag logic. Each event goes to the holder's handler
 * together with the captured DragStarter, and that handler returns false, so the event stays
 * unconsumed.
 */
package app.ui.productlist;

import android.view.MotionEvent;
import android.view.View;

import app.list.touch.DragStarter;

public final class TouchListener implements View.OnTouchListener {
    public final ProductListAdapter.HeaderHolder holder;
    public final DragStarter starter;

    public TouchListener(ProductListAdapter.HeaderHolder holder, DragStarter starter) {
        this.holder = holder;
        this.starter = starter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return ProductListAdapter.HeaderHolder.dispatchTouch(this.holder, this.starter, view, motionEvent);
    }
}
