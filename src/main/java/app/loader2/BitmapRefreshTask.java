/*
 * Calls scheduleLoad on the BitmapLoader given at construction each time it is run.
 */
package app.loader2;

/**
 * Runs scheduleLoad for a BitmapLoader when invoked.
 */
public final class BitmapRefreshTask
implements Runnable
{
    public final BitmapLoader loader;
    
    
    public BitmapRefreshTask( final BitmapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
