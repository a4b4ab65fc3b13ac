/*
 * Passes an image loader's success to BitmapFileLoader.handleBitmapResult, together with the
 * loader captured at construction.
 */
package app.loader2;

import android.graphics.Bitmap;

import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

/**
 * Forwards the storm surge image result to its loader.
 */
public final class BitmapFileCallback
implements ResultListener
{
    public final BitmapFileLoader loader;
    
    
    public BitmapFileCallback( final BitmapFileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object bitmap, final Object cached )
    {
        // Casts the untyped arguments; a result of any other type throws ClassCastException.
        BitmapFileLoader.handleBitmapResult( this.loader, (Bitmap)bitmap, (LoadResult)cached );
    }
}
