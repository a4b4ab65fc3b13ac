/*
 * Runnable given to HomescreenWarningsImageLoader; it calls scheduleLoad on its RadarTileLoader.
 */
package app.loader2;

public final class RadarRefreshTask
implements Runnable
{
    public final RadarTileLoader loader;
    
    
    public RadarRefreshTask( final RadarTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
