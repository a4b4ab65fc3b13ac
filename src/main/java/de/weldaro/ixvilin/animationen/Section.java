/*
 * Base class for a downloadable time range. load resolves base plus file, stores the local path
 * and marks the section loaded. A failure is kept in error instead. Subclasses decide how a loaded
 * file yields a frame for a given time.
 */
package de.weldaro.ixvilin.animationen;

import android.content.Context;

import ch.ubique.libs.net.d;
import ch.ubique.libs.net.i;

import de.weldaro.ixvilin.net.BaseUrls;
import de.weldaro.ixvilin.net.DownloadRequest;

public abstract class Section {
    protected long start;
    protected long end;

    protected String base;
    protected String file;
    protected String localPath;

    protected long run;

    protected boolean past;
    /**
     * Set only by a successful load and never reset.
     */
    private boolean loaded = false;
    /**
     * Non-null after a failed load. SectionLoader skips such sections until retryFailed sets it
     * back to null.
     */
    Exception error = null;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public boolean isPast() {
        return past;
    }

    public abstract ImageHolder getBestMatchingImage(long time);

    /**
     * Runs on the caller's thread. The loader's cancel() calls cancel on the same canceller object
     * handed in here.
     */
    public void load(Context context, i.a canceller) {
        d download = new d<>(new DownloadRequest(BaseUrls.resolve(base) + file));
        download.a(canceller);
        try {
            // The value passed to i is 172800000, the product 2·24·60·60·1000.
            download.i(2 * 24 * 60 * 60 * 1000L)
                    .kx();
            localPath = download.kG().getAbsolutePath();
            loaded = true;
        } catch (Exception e) {
            error = e;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public long getRun() {
        return run;
    }
}
