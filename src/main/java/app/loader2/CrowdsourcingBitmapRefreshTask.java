/*
 * Runnable given to CrowdsourcingOverviewLoader2 that calls scheduleLoad on its loader, marking a
 * pending delivery.
 */
package app.loader2;

public final class CrowdsourcingBitmapRefreshTask
implements Runnable
{
    public final CrowdsourcingBitmapLoader loader;
    
    
    public CrowdsourcingBitmapRefreshTask( final CrowdsourcingBitmapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
