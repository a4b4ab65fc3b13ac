/*
 * Result listener for ForecastTileLoader that casts the result to Bitmap and the second argument
 * to LoadResult and passes both to handleTileResult.
 */
package app.loader2;

import android.graphics.Bitmap;

import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class ForecastBitmapCallback
implements ResultListener
{
    public final ForecastTileLoader loader;
    
    
    public ForecastBitmapCallback( final ForecastTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object bitmap, final Object cached )
    {
        ForecastTileLoader.handleTileResult( this.loader, (Bitmap)bitmap, (LoadResult)cached );
    }
}
