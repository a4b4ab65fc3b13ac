/*
 * Runnable that calls BillingManager.queryPurchasesFor with the stored manager, context and
 * follow-up Runnable. The follow-up is only passed along and is not run here.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;

public final class ContextRunnable implements Runnable {

    public final Context context;

    public final BillingManager controller;

    public final Runnable fn;

    public ContextRunnable(BillingManager bm, Context c, Runnable after) {
        this.context = c;
        this.controller = bm;
        this.fn = after;
    }

    @Override
    public final void run() {
        BillingManager.queryPurchasesFor(this.controller, this.context, this.fn);
    }

}
