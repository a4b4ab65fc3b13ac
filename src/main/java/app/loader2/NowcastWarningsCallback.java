/*
 * Result listener for NowcastWarningsLoader that casts the result to NowcastWarnings and the
 * second argument to LoadResult, then passes them to handleNowcastResult, which delivers the
 * sorted list instead of this object.
 */
package app.loader2;

import de.weldaro.ixvilin.shared.map.NowcastWarnings;
import app.loader.ImageTask.ResultListener;
import app.loader.LoadResult;

public final class NowcastWarningsCallback
implements ResultListener
{
    public final NowcastWarningsLoader loader;
    
    
    public NowcastWarningsCallback( final NowcastWarningsLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void onSuccess( final Object nowcastWarnings, final Object cached )
    {
        NowcastWarningsLoader.handleNowcastResult( this.loader, (NowcastWarnings)nowcastWarnings, (LoadResult)cached );
    }
}
