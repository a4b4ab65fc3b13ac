/*
 * Result listener for RegionWarningsLoader that casts the result to WarningsForRegions and the
 * second argument to LoadResult, then passes both to handleRegionResult, which delivers the stored
 * bitmap.
 */
package app.loader2;

import de.weldaro.ixvilin.model.WarningsForRegions;
import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class RegionWarningsCallback
implements ResultListener
{
    public final RegionWarningsLoader loader;
    
    
    public RegionWarningsCallback( final RegionWarningsLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object warningsForRegions, final Object cached )
    {
        RegionWarningsLoader.handleRegionResult( this.loader, (WarningsForRegions)warningsForRegions, (LoadResult)cached );
    }
}
