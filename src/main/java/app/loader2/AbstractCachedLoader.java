/*
 * Shares one loaded value of type T among a set of homescreen items and runs a subclass-defined
 * load through startLoading and cancelLoading. A load starts only while at least one listener is
 * registered and no load is marked running; the loading flag enforces this and is cleared only by
 * stopLoading and reload. Subclasses report results through deliverResult, which caches the value
 * and its timestamp and calls onUpdate on every listener. scheduleLoad marks a pending delivery
 * and posts a task that calls onResume on the main thread. Every access to the listener set
 * happens under the instance monitor.
 */
package app.loader2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.map.MapStateHandler;
import de.weldaro.ixvilin.shared.map.BoundsType;
import de.weldaro.ixvilin.shared.map.MapViewRenderer;
import mapstate.MapState;

import java.util.HashSet;
import java.util.Iterator;

public abstract class AbstractCachedLoader<T>
{
    /**
     * Bound to the main looper, so tasks posted by scheduleLoad run on the UI thread whichever
     * thread calls it.
     */
    protected Handler           handler;
    private HashSet<HomescreenAdapter.HomescreenItem>     listeners;
    private long                        lastModified;
    private boolean                     loading;
    /**
     * Set by scheduleLoad and cleared by deliverResult, stopLoading and notifyListenersCanceled; a
     * listener added while it is true gets onResume at once.
     */
    private boolean                     pendingDelivery;
    private int                         requestedHeight;
    private int                         requestedWidth;
    private T                           cachedValue;
    
    
    public AbstractCachedLoader()
    {
        super();
        this.loading = false;
        this.handler = new Handler( Looper.getMainLooper() );
        this.listeners = new HashSet<HomescreenAdapter.HomescreenItem>();
        this.requestedWidth = 0;
        this.requestedHeight = 0;
        this.lastModified = 0L;
        this.pendingDelivery = false;
    }
    
    protected abstract void cancelLoading();
    
    /**
     * Loads the saved homescreen tiles state; a timestamp of -1 means none was saved, and the view
     * falls back to GERMANY_MENU bounds. Otherwise the scale works out to zoom divided by height,
     * and each offset moves the saved center back by half the view size in scaled units. Example:
     * zoom 600, width 300 and height 200 give scale 3 and offsets centerX - 450 and centerY - 300.
     * Float division by a zero width or height does not throw.
     */
    public static void applyMapBounds( final MapViewRenderer mapView, final Context context, final int width, final int height )
    {
        final MapState state;
        state = MapStateHandler.loadState( context, MapStateHandler.Group.HOMESCREEN_TILES, true );
        if ( state.getTimestamp() != -1L ) {
            mapView.setBounds( BoundsType.MAXIMUM );
            final float n4;
            final float n5;
            final float n = width;
            n4 = state.getZoom() / n;
            n5 = n4 * ( n / height );
            final float centerX;
            centerX = state.getCenterX();
            final float n6 = centerX - n * n5 / 2.0f;
            final float n7;
            n7 = state.getCenterY() - height * n5 / 2.0f;
            mapView.setZoomAndCenter( n5, n6, n7 );
            return;
        }
        mapView.setBounds( BoundsType.GERMANY_MENU );
    }
    
    private void notifyListenersPending()
    {
        synchronized ( this ) {
            final Iterator<HomescreenAdapter.HomescreenItem>  iterator;
            iterator = this.listeners.iterator();
            while ( iterator.hasNext() )
                iterator.next().onResume( this );
        }
    }
    
    /**
     * loading is set before startLoading runs, so a reentrant call cannot begin a second load. If
     * a subclass's startLoading returns without starting a request, loading stays true and nothing
     * retries until stopLoading or reload clears it.
     */
    private void startIfNeeded()
    {
        synchronized ( this ) {
            if ( !this.listeners.isEmpty() && !this.loading ) {
                this.loading = true;
                this.startLoading();
            }
        }
    }
    
    /**
     * onPause goes out only if a load was running, but the pending flag is cleared and
     * cancelLoading is called every time, so subclasses must accept a cancel with nothing
     * scheduled.
     */
    private void stopLoading()
    {
        synchronized ( this ) {
            this.pendingDelivery = false;
            if ( this.loading ) {
                final Iterator<HomescreenAdapter.HomescreenItem>  iterator;
                iterator = this.listeners.iterator();
                while ( iterator.hasNext() )
                    iterator.next().onPause( this );
            }
            this.loading = false;
            this.cancelLoading();
        }
    }
    
    /**
     * Does not reset loading, so after a delivery the load still counts as running and
     * startIfNeeded does nothing until stopLoading or reload. Listener callbacks run while the set
     * is being iterated.
     */
    public void deliverResult( final T deliveryTarget, final long value )
    {
        synchronized ( this ) {
            this.cachedValue = deliveryTarget;
            this.lastModified = value;
            this.pendingDelivery = false;
            final Iterator<HomescreenAdapter.HomescreenItem>  iterator;
            iterator = this.listeners.iterator();
            while ( iterator.hasNext() )
                iterator.next().onUpdate( deliveryTarget, this );
        }
    }
    
    public static void dispatchPending( final AbstractCachedLoader loader )
    {
        loader.notifyListenersPending();
    }
    
    /**
     * A size that differs from the stored one stops and cancels the running load, so startIfNeeded
     * then starts one with the new size; a first call with 0 x 0 matches the initial values and
     * cancels nothing. The new listener still gets any cached value, even one loaded at the old
     * size. Adding the same listener twice leaves the set unchanged but repeats both callbacks.
     */
    public void addListener( final HomescreenAdapter.HomescreenItem listener, final int requestedWidth, final int requestedHeight )
    {
        synchronized ( this ) {
            if ( requestedWidth != this.requestedWidth || requestedHeight != this.requestedHeight )
                this.stopLoading();
            this.requestedWidth = requestedWidth;
            this.requestedHeight = requestedHeight;
            this.listeners.add( listener );
            final T cachedValue = this.cachedValue;
            if ( cachedValue != null )
                listener.onUpdate( cachedValue, this );
            if ( this.pendingDelivery )
                listener.onResume( this );
            this.startIfNeeded();
        }
    }
    
    public long getLastModified()
    {
        return this.lastModified;
    }
    
    protected int getRequestedHeight()
    {
        return this.requestedHeight;
    }
    
    protected int getRequestedWidth()
    {
        return this.requestedWidth;
    }
    
    public void notifyListenersCanceled()
    {
        synchronized ( this ) {
            this.pendingDelivery = false;
            final Iterator<HomescreenAdapter.HomescreenItem>  iterator;
            iterator = this.listeners.iterator();
            while ( iterator.hasNext() )
                iterator.next().onPause( this );
        }
    }
    
    public void pause()
    {
        this.stopLoading();
    }
    
    /**
     * Removing the last listener stops the load. Removing an unregistered listener while the set
     * is already empty also runs stopLoading.
     */
    public void removeListener( final HomescreenAdapter.HomescreenItem listener )
    {
        synchronized ( this ) {
            this.listeners.remove( listener );
            if ( this.listeners.isEmpty() )
                this.stopLoading();
        }
    }
    
    /**
     * Unlike restartIfLoading, this restarts even when no load was running, provided listeners
     * exist. Clearing loading first lets startIfNeeded proceed.
     */
    public void reload()
    {
        synchronized ( this ) {
            this.loading = false;
            this.cancelLoading();
            this.startIfNeeded();
        }
    }
    
    public void resume()
    {
        this.startIfNeeded();
    }
    
    protected void restartIfLoading()
    {
        synchronized ( this ) {
            if ( this.loading ) {
                this.stopLoading();
                this.startIfNeeded();
            }
        }
    }
    
    /**
     * The flag is set under the lock but the post happens outside it; the posted task calls
     * onResume on the listeners present when it runs, not those present at posting.
     */
    protected void scheduleLoad()
    {
        synchronized ( this ) {
            this.pendingDelivery = true;
        }
        this.handler.post( new DispatchPendingTask( this ) );
    }
    
    protected abstract void startLoading();
}
