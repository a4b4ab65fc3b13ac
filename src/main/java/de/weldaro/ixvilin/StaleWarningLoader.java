/*
 * Loads the coast warnings as its CacheHeaderJsonRequest parent does, but with a twenty-minute age
 * limit, and warns the user when the data is stale. onStale posts to the fragment's loading view
 * so the work runs on the UI thread. There, showStaleWarning logs a warning and shows an alert
 * with a single dismissing button.
 */
package de.weldaro.ixvilin;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.text.format.DateUtils;
import android.util.Log;

import http.Request;
import app.result.CacheHeaderJsonRequest;
import de.weldaro.ixvilin.model.WarningsForRegions;

import androidx.appcompat.app.AlertDialog;

/*
 * Internal class to handle stale warnings
 */
class StaleWarningLoader extends CacheHeaderJsonRequest<WarningsForRegions> {
    final CoastWarningFragment outer;
    /**
     * Holds the first dialog shown, so this loader never shows a second one.
     */
    AlertDialog dialog = null;
    StaleWarningLoader(CoastWarningFragment fragment, Request request, Class type, boolean forceCache) {
        super(request, type, forceCache);
        this.outer = fragment;
    }

    @Override
    protected long getMaxAgeMillis() {
        // 20 × 60,000 ms gives 1,200,000 ms.
        return DateUtils.MINUTE_IN_MILLIS * 20;
    }

    @Override
    protected void onStale() {
        CoastWarningFragment.getLoadingView(outer).post(new Runnable() {
            public void run() {
                     runStaleCheck(StaleWarningLoader.this);
            }
        });
    }

    private void showStaleWarning() {
        Log.w("DWD Warnlage", "Warnlage ist nicht aktuell!");
        // Each loadWarnings call creates a new loader with a null dialog, so each new load can
        // show the alert once again.
        if (dialog == null) {
            dialog = new MaterialAlertDialogBuilder(outer.getActivity())
                    .setTitle(R.string.warnregions_old_title)
                    .setMessage(R.string.warnregions_old)
                    .setPositiveButton(R.string.warnregions_old_ok, null)
                    .show();
        }
    }

    public static void runStaleCheck(StaleWarningLoader loader) {
        loader.showStaleWarning();
    }
}
