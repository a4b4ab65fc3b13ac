/*
 * Result listener for RadarTileLoader that casts the result to Bitmap and the second argument to
 * LoadResult before calling handleTileResult.
 */
package app.loader2;

import android.graphics.Bitmap;

import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class RadarBitmapCallback
implements ResultListener
{
    public final RadarTileLoader loader;
    
    
    public RadarBitmapCallback( final RadarTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object bitmap, final Object cached )
    {
        RadarTileLoader.handleTileResult( this.loader, (Bitmap)bitmap, (LoadResult)cached );
    }
}
