/*
 * Routes touch events on the view it is set on to HomeFragment.onMapTouch, together with the
 * stored LockableScrollView. The boolean it returns is passed back as whether the event was
 * consumed.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

import de.weldaro.ixvilin.views.LockableScrollView;

public final class LockableScrollTouchListener implements View.OnTouchListener {
    public final LockableScrollView scrollView;
    public LockableScrollTouchListener(LockableScrollView scrollView){
        super();
        this.scrollView = scrollView;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return HomeFragment.onMapTouch(scrollView, view, motionEvent);
    }
}
