/*
 * Cached JSON request for nowcast warnings owned by a BinnenseeWarningsFragment, with a maximum
 * age of 20 minutes. When the base class calls onStale, a runnable is posted onto the owner's
 * loading view, and showStaleDialog builds the outdated-data dialog at most once per loader.
 */
package de.weldaro.ixvilin;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import de.weldaro.ixvilin.shared.map.NowcastWarnings;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import http.Request;
import app.result.CacheHeaderJsonRequest;

class WarnlageLoader extends CacheHeaderJsonRequest<NowcastWarnings> {
    final BinnenseeWarningsFragment owner;
    /**
     * Non-null after the first build, so later calls skip building another dialog; each new loader
     * from loadWarnings starts again at null.
     */
    AlertDialog staleDialog = null;

    WarnlageLoader(BinnenseeWarningsFragment binnenseeWarningsFragment, Request request, Class cls) {
        super(request, cls);
        this.owner = binnenseeWarningsFragment;
    }

    @Override
    protected long getMaxAgeMillis() {
        // 1,200,000 ms divided by 60,000 ms per minute gives 20 minutes.
        return 1200000L;
    }

    @Override
    protected void onStale() {
        // Posting to a view runs the runnable on the UI thread, where dialogs have to be created.
        BinnenseeWarningsFragment.getLoadingView(this.owner).post(new NowcastLoaderRunnable(this));
    }

    /**
     * Static entry point to the private dialog builder for code outside this class.
     */
    public static void showStaleDialog(WarnlageLoader warnlageLoader) {
        warnlageLoader.buildStaleDialog();
    }

    private void buildStaleDialog() {
        Log.w("DWD Warnlage", "Warnlage ist nicht aktuell!");
        if (this.staleDialog == null) {
            // Built on the owning fragment's activity and shown right away; the OK button has no
            // listener, so it only dismisses the dialog.
            this.staleDialog = new MaterialAlertDialogBuilder(this.owner.getActivity()).setTitle(R.string.warnlage_outdated_title).setMessage(R.string.warnlage_outdated_message).setPositiveButton(R.string.warnlage_outdated_ok, null).show();
        }
    }
}
