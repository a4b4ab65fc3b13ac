/*
 * Result listener for CrowdsourcingBitmapLoader that casts the result to CrowdsourcingOverview and
 * the second argument to LoadResult, then forwards both to handleOverviewResult, which delivers
 * the stored bitmap.
 */
package app.loader2;

import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingOverview;
import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class CrowdsourcingOverviewCallback
implements ResultListener
{
    public final CrowdsourcingBitmapLoader loader;
    
    
    public CrowdsourcingOverviewCallback( final CrowdsourcingBitmapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object crowdsourcingOverview, final Object cached )
    {
        CrowdsourcingBitmapLoader.handleOverviewResult( this.loader, (CrowdsourcingOverview)crowdsourcingOverview, (LoadResult)cached );
    }
}
