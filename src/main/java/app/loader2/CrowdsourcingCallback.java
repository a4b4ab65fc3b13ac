/*
 * Result listener for CrowdsourcingMapLoader that casts the result to CrowdsourcingOverview and
 * the second argument to LoadResult, then forwards both to handleOverviewResult.
 */
package app.loader2;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;
import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class CrowdsourcingCallback
implements ResultListener
{
    public final CrowdsourcingMapLoader loader;
    
    
    public CrowdsourcingCallback( final CrowdsourcingMapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object crowdsourcingOverview, final Object cached )
    {
        CrowdsourcingMapLoader.handleOverviewResult( this.loader, (CrowdsourcingOverview)crowdsourcingOverview, (LoadResult)cached );
    }
}
