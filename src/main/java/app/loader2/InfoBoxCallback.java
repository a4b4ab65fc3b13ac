/*
 * Result listener for InfoBoxLoader that casts the result to InfoBoxDto and the second argument to
 * LoadResult and hands both to handleInfoBoxResult.
 */
package app.loader2;

import de.weldaro.ixvilin.model.InfoBoxDto;
import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class InfoBoxCallback
implements ResultListener
{
    public final InfoBoxLoader loader;
    
    
    public InfoBoxCallback( final InfoBoxLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object infoBoxDto, final Object cached )
    {
        InfoBoxLoader.handleInfoBoxResult( this.loader, (InfoBoxDto)infoBoxDto, (LoadResult)cached );
    }
}
