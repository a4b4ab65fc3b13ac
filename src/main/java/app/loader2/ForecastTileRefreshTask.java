/*
 * Runnable given to TbiAnimationLoader; running it calls scheduleLoad on the ForecastTileLoader to
 * flag a pending delivery.
 */
package app.loader2;

public final class ForecastTileRefreshTask
implements Runnable
{
    public final ForecastTileLoader loader;
    
    
    public ForecastTileRefreshTask( final ForecastTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
