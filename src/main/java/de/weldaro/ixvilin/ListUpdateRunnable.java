/*
 * Runnable that, when run, calls showWarningPopup on the captured fragment with the captured list
 * and text, always passing null as the third argument.
 */
package de.weldaro.ixvilin;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable {
    public final GemeindeWarnFragment fragment;
    public final ArrayList list;
    public final String text;

    public ListUpdateRunnable(GemeindeWarnFragment fragment, ArrayList list, String text) {
        this.fragment = fragment;
        this.list = list;
        this.text = text;
    }

    @Override
    public final void run() {
        this.fragment.showWarningPopup(this.list, this.text, null);
    }
}
