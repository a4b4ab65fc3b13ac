/*
 * Bitmap callback that stores each bitmap in its CrowdsourcingMapLoader through setBitmapValue
 * without notifying listeners.
 */
package app.loader2;

import android.graphics.Bitmap;

import callbacks.BitmapCallback;

public final class CrowdsourcingMapBitmapListener
implements BitmapCallback
{
    public final CrowdsourcingMapLoader loader;
    
    
    public CrowdsourcingMapBitmapListener( final CrowdsourcingMapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onBitmap( final Bitmap bitmap )
    {
        CrowdsourcingMapLoader.setBitmapValue( this.loader, bitmap );
    }
}
