/*
 * Requests nowcast warnings from the API base URL and delivers a list of inland lake warning
 * entries instead of the parsed object. NowcastWarningsRequest sorts the entries in fetch and
 * loadPreResult and stores them here through setWarnings before returning. The
 * NowcastWarningsCallback result then reaches deliverWarnings, which delivers the stored list with
 * the request file's modification time.
 */
package app.loader2;

import android.content.Context;

import de.weldaro.ixvilin.shared.map.NowcastWarnings;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import http.HttpRequest;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

import java.util.List;

public class NowcastWarningsLoader
extends AbstractCachedLoader<List<WarningEntry>>
{
    private Context             context;
    /**
     * Written by the request through setWarnings and read on delivery; null until the first
     * response is sorted.
     */
    private List<WarningEntry>  warnings;
    private ErrorListener       listener;
    private CacheHeaderJsonRequest<NowcastWarnings>  request;
    
    
    /**
     * Delivers whatever list sortBinnenSee stored last. If the response had no inland lake
     * entries, an empty list is delivered.
     */
    private void deliverWarnings( final NowcastWarnings n, final LoadResult cached )
    {
        final CacheHeaderJsonRequest<NowcastWarnings> localCacheRequest;
        final long                                    lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( this.warnings, lastModified );
    }
    
    @Override
    protected void cancelLoading()
    {
        final CacheHeaderJsonRequest<NowcastWarnings> activeRequest;
        activeRequest = this.request;
        if ( activeRequest == null )
            return;
        WeatherRequestScheduler.unschedule( activeRequest );
        this.request = null;
    }
    
    public NowcastWarningsLoader( final Context context, final ErrorListener listener )
    {
        super();
        this.context = context;
        this.listener = listener;
    }
    
    public static void handleNowcastResult( final NowcastWarningsLoader loader, final NowcastWarnings warnings, final LoadResult cached )
    {
        loader.deliverWarnings( warnings, cached );
    }
    
    /**
     * Package-private so NowcastWarningsRequest can replace the list; the raw List parameter is
     * assigned without checking its element type.
     */
    static void setWarnings( final NowcastWarningsLoader loader, final List warnings )
    {
        loader.warnings = warnings;
    }
    
    @Override
    protected void startLoading()
    {
        final NowcastWarningsRequest  request;
        final HttpRequest             httpRequest;
        final NowcastWarningsCallback resultListener;
        final ErrorListener           errorListener;
        // No ImageLoaderConfig is built here, so the requested width and height have no effect on
        // this request.
        httpRequest = new HttpRequest( ApiConfig.getBaseUrl( this.context ) );
        request = new NowcastWarningsRequest( this, httpRequest, NowcastWarnings.class );
        this.request = request;
        resultListener = new NowcastWarningsCallback( this );
        errorListener = this.listener;
        WeatherRequestScheduler.schedule2( request, resultListener, errorListener );
    }
}
