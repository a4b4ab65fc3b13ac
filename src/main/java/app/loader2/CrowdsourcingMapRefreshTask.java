/*
 * Runnable handed to CrowdsourcingOverviewLoader that calls scheduleLoad on its
 * CrowdsourcingMapLoader to mark a pending delivery.
 */
package app.loader2;

public final class CrowdsourcingMapRefreshTask
implements Runnable
{
    public final CrowdsourcingMapLoader loader;
    
    
    public CrowdsourcingMapRefreshTask( final CrowdsourcingMapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
