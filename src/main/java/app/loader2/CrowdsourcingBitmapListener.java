/*
 * Bitmap callback that stores each received bitmap in its CrowdsourcingBitmapLoader through
 * setBitmap; listeners get it only when the overview result arrives.
 */
package app.loader2;

import android.graphics.Bitmap;

import callbacks.BitmapCallback;

public final class CrowdsourcingBitmapListener
implements BitmapCallback
{
    public final CrowdsourcingBitmapLoader loader;
    
    
    public CrowdsourcingBitmapListener( final CrowdsourcingBitmapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onBitmap( final Bitmap bitmap )
    {
        CrowdsourcingBitmapLoader.setBitmap( this.loader, bitmap );
    }
}
