package de.weldaro.ixvilin.base;

import android.view.MenuItem;

/**
 * A fragment that handles the clicks on its toolbar's menu items.
 */
public interface ToolbarFragmentListener {

    /** True when the click was handled. */
    boolean onMenuItemClick(MenuItem menuItem);
}
