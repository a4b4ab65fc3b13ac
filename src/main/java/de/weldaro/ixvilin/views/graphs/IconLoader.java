/*
 * Value loader for AndroidCanvasDelegate's icon cache. On a cache miss it casts the key to an icon
 * name and loads the bitmap through the delegate, context and package name captured at
 * construction.
 */
package de.weldaro.ixvilin.views.graphs;

import android.content.Context;

import de.weldaro.ixvilin.util.LoadingLruCache;

public final class IconLoader implements LoadingLruCache.ValueLoader {
    public final AndroidCanvasDelegate delegate;
    public final Context context;
    public final String packageName;

    public IconLoader(AndroidCanvasDelegate androidCanvasDelegate, Context context, String packageName) {
        this.delegate = androidCanvasDelegate;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final Object apply(Object iconName) {
        return AndroidCanvasDelegate.loadIcon(this.delegate, this.context, this.packageName, (String) iconName);
    }
}
