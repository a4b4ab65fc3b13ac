/*
 * Runnable given to HomescreenWarningsSecondaryImageLoader; running it calls scheduleLoad on its
 * SatelliteTileLoader.
 */
package app.loader2;

public final class SatelliteRefreshTask
implements Runnable
{
    public final SatelliteTileLoader loader;
    
    
    public SatelliteRefreshTask( final SatelliteTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
