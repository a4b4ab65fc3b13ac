/*
 * Result listener for WeatherMapTileLoader that casts the result to Bitmap and the second argument
 * to LoadResult and forwards both to handleTileResult.
 */
package app.loader2;

import android.graphics.Bitmap;

import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class WeatherMapBitmapCallback
implements ResultListener
{
    public final WeatherMapTileLoader loader;
    
    
    public WeatherMapBitmapCallback( final WeatherMapTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object bitmap, final Object cached )
    {
        WeatherMapTileLoader.handleTileResult( this.loader, (Bitmap)bitmap, (LoadResult)cached );
    }
}
