package de.weldaro.ixvilin.views.graphs;

import android.content.Context;

import de.weldaro.ixvilin.util.LruCache2;

/**
 * Cache loader that resolves an icon name to a bitmap on a cache miss.
 */
public final class IconLoader implements LruCache2.ValueLoader {
    public final AndroidCanvasDelegate delegate;
    public final Context context;
    public final String packageName;

    public IconLoader(AndroidCanvasDelegate androidCanvasDelegate, Context context, String str) {
        this.delegate = androidCanvasDelegate;
        this.context = context;
        this.packageName = str;
    }

    @Override
    public final Object apply(Object obj) {
        // Keys must be Strings; they are icon resource names.
        return AndroidCanvasDelegate.loadIcon(this.delegate, this.context, this.packageName, (String) obj);
    }
}
