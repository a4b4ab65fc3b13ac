/*
 * Loads an InfoBoxDto as JSON for a URL set through setUrl and delivers it to listeners, stamped
 * with the request file's modification time. startLoading does nothing while url is null.
 * Otherwise fetchInfoBox builds the HTTP request with the app's language code in both the URL and
 * an Accept-Language header, then schedules it with an InfoBoxCallback. The anonymous request
 * subclass calls scheduleLoad before each fetch, so listeners get onResume ahead of the result.
 */
package app.loader2;

import android.content.Context;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.model.InfoBoxDto;
import http.HttpException;
import http.HttpRequest;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;

import java.io.IOException;

public class InfoBoxLoader
extends AbstractCachedLoader<InfoBoxDto>
{
    protected Context             context;
    private ErrorListener       listener;
    private CacheHeaderJsonRequest<InfoBoxDto>  request;
    /**
     * Changing the URL does not restart a running or skipped load; call reload afterwards so
     * startLoading sees the new value.
     */
    public String url;
    
    
    public InfoBoxLoader( final Context context, final ErrorListener errorListener )
    {
        super();
        this.url = null;
        this.context = context;
        this.listener = errorListener;
    }
    
    private void deliverInfoBox( final InfoBoxDto infoBoxDto, final LoadResult cached )
    {
        final CacheHeaderJsonRequest<InfoBoxDto> localCacheRequest;
        final long                               lastModified;
        localCacheRequest = this.request;
        lastModified = localCacheRequest.getFile().lastModified();
        this.deliverResult( infoBoxDto, lastModified );
    }
    
    public static void handleInfoBoxResult( final InfoBoxLoader loader, final InfoBoxDto result, final LoadResult cached )
    {
        loader.deliverInfoBox( result, cached );
    }
    
    @Override
    protected void startLoading()
    {
        // Returning here leaves loading true in the base class, so a URL set later takes effect
        // only after reload or stopLoading.
        if ( this.url == null ) {
            return;
        }
        this.fetchInfoBox();
    }
    
    @Override
    protected void cancelLoading()
    {
        final CacheHeaderJsonRequest<InfoBoxDto> activeRequest;
        activeRequest = this.request;
        if ( activeRequest == null )
            return;
        WeatherRequestScheduler.unschedule( activeRequest );
        this.request = null;
    }
    
    protected void fetchInfoBox()
    {
        final String         infoBoxUrl;
        final HttpRequest    httpRequest;
        final CacheHeaderJsonRequest<InfoBoxDto>  request;
        final String s = "Accept-Language";
        final String s2;
        // The language code is read from resources twice, once for the URL and once for the
        // header.
        infoBoxUrl = ApiConfig.getInfoBoxUrl( this.url, this.context.getString( R.string.language_code ) );
        s2 = this.context.getString( R.string.language_code );
        httpRequest = new HttpRequest( infoBoxUrl );
        httpRequest.addHeader( s, s2 );
        final InfoBoxCallback resultListener;
        resultListener = new InfoBoxCallback( this );
        this.request = ( request = new CacheHeaderJsonRequest<InfoBoxDto>( httpRequest, InfoBoxDto.class, true ) {
            @Override
            public InfoBoxDto fetch()
                    throws HttpException, IOException
            {
                // Marks the delivery pending and posts onResume before the network call starts.
                InfoBoxLoader.this.scheduleLoad();
                return super.fetch();
            }
        } );
        final ErrorListener errorListener;
        errorListener = this.listener;
        WeatherRequestScheduler.schedule2( request, resultListener, errorListener );
    }
    
    public void setUrl( final String url )
    {
        this.url = url;
    }
}
