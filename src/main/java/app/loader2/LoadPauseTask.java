package app.loader2;

/**
 * Runs scheduleLoad for a BitmapLoader when invoked.
 */
public final class LoadPauseTask
implements Runnable
{
    public final BitmapLoader loader;
    
    
    public LoadPauseTask( final BitmapLoader loader ) {
        super();
        this.loader = loader;
    }
    
    @Override
    public final void run()
    {
        this.loader.scheduleLoad();
    }
}
