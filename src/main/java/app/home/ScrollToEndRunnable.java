package app.home;

import android.widget.ScrollView;

/**
 * Posted after a language change so that the scroll to the end runs once the view is laid out.
 */
public final class ScrollToEndRunnable implements Runnable {
    public final ScrollView target;
    public ScrollToEndRunnable(ScrollView target){
        super();
        this.target = target;
    }

    @Override
    public final void run() {
        DisplaySettingsFragment.scrollToEnd(target);
    }
}
