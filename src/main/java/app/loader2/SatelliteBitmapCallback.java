/*
 * Result listener for SatelliteTileLoader that casts the result to Bitmap and the second argument
 * to LoadResult and forwards both to handleTileResult.
 */
package app.loader2;

import android.graphics.Bitmap;

import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class SatelliteBitmapCallback
implements ResultListener
{
    public final SatelliteTileLoader loader;
    
    
    public SatelliteBitmapCallback( final SatelliteTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object bitmap, final Object cached )
    {
        SatelliteTileLoader.handleTileResult( this.loader, (Bitmap)bitmap, (LoadResult)cached );
    }
}
