/*
 * Runnable given to UvIndexImageLoader; running it calls scheduleLoad on its WeatherMapTileLoader
 * to flag a pending delivery.
 */
package app.loader2;

public final class WeatherMapRefreshTask
implements Runnable
{
    public final WeatherMapTileLoader loader;
    
    
    public WeatherMapRefreshTask( final WeatherMapTileLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
