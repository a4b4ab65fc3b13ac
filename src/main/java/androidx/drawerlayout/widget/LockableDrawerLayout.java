package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's DrawerLayout of layout/drawer_screen (bound by app.ui.binding.DrawerScreenBinding);
 * its drawers are locked and unlocked through DrawerLayout's own setDrawerLockMode.
 */
public class LockableDrawerLayout extends DrawerLayout {

    public LockableDrawerLayout(Context context) {
        super(context);
    }

    public LockableDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
