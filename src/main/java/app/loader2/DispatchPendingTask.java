/*
 * Runnable posted to the main-thread handler by scheduleLoad; running it calls onResume on every
 * current listener of the loader.
 */
package app.loader2;

public final class DispatchPendingTask
implements Runnable
{
    public final AbstractCachedLoader loader;
    
    
    public DispatchPendingTask( final AbstractCachedLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        AbstractCachedLoader.dispatchPending( this.loader );
    }
}
