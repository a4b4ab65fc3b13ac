package app.loader2;

import android.content.Context;
import android.graphics.Bitmap;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.model.StationForecastModel;
import de.weldaro.ixvilin.model.StationOverviewModel;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.shared.prognosegraph.MosmixForecastDay;
import de.weldaro.ixvilin.shared.prognosegraph.PrognoseGraphRenderer;
import de.weldaro.ixvilin.util.ForecastTextUtils;
import de.weldaro.ixvilin.util.LabeledBitmap;
import de.weldaro.ixvilin.util.UrlFormatter;
import de.weldaro.ixvilin.util.ValueFormatter;
import http.HttpException;
import http.HttpRequest;
import app.loader.ImageTask.ErrorListener;
import app.loader.LoadResult;
import app.render.PrognoseGraphBitmaps;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the forecasts of the favourites' weather stations in one request and renders each
 * station's homescreen forecast graph at the size the cards registered with; delivers the graphs
 * keyed by station id. Subclasses pick other stations by overriding startLoading.
 */
public class WeatherstationPresenter
extends AbstractCachedLoader<HashMap<String, LabeledBitmap>>
{
    protected Context       context;
    private ErrorListener   errorListener;
    private StorageManager  storageManager;
    private StationGraphsRequest request;
    
    
    public WeatherstationPresenter( final Context context, final ErrorListener errorListener )
    {
        super();
        this.context = context;
        this.errorListener = errorListener;
        this.storageManager = StorageManager.getInstance( context );
    }
    
    /**
     * All favourites' stations, comma separated in the order of the favourites.
     */
    @Override
    protected void startLoading()
    {
        final StringBuilder stationIds = new StringBuilder();
        for ( final Favorite favorite : this.storageManager.getFavorites() ) {
            if ( stationIds.length() != 0 )
                stationIds.append( "," );
            stationIds.append( favorite.getWeatherstationId() );
        }
        this.fetchWarnings( stationIds );
    }
    
    /**
     * Requests the forecasts of the comma separated station ids (the name is the one the
     * subclasses call).
     */
    protected void fetchWarnings( final StringBuilder stationIds )
    {
        final HttpRequest httpRequest;
        httpRequest = new HttpRequest( ApiConfig.homescreenStationsUrl() + UrlFormatter.formatEncodedUrl( "%s", stationIds.toString() ) );
        httpRequest.setHeader( "Accept-Language", this.context.getString( R.string.app_language ) );
        final StationGraphsRequest request = new StationGraphsRequest( httpRequest, this );
        this.request = request;
        WeatherRequestScheduler.schedule2( request, ( result, loadResult ) -> this.onResult( request, result, loadResult ), this.errorListener );
    }
    
    /**
     * The forecasts of the asked stations; the graphs are rendered where the data is read (network
     * or cache), off the main thread, and kept with the request until it is delivered.
     */
    static class StationGraphsRequest
    extends CacheHeaderJsonRequest<StationOverviewModel>
    {
        private final WeatherstationPresenter owner;
        volatile HashMap<String, LabeledBitmap> graphs;
        
        StationGraphsRequest( final HttpRequest httpRequest, final WeatherstationPresenter owner )
        {
            super( httpRequest, StationOverviewModel.class, true );
            this.owner = owner;
        }
        
        @Override
        public StationOverviewModel fetch()
                throws HttpException, IOException
        {
            // Pending before the network fetch, as the other homescreen loaders do.
            this.owner.scheduleLoad();
            final StationOverviewModel overview = super.fetch();
            this.graphs = this.owner.renderGraphs( overview );
            return overview;
        }
        
        @Override
        public StationOverviewModel loadCached()
                throws IOException
        {
            final StationOverviewModel overview = super.loadCached();
            this.graphs = this.owner.renderGraphs( overview );
            return overview;
        }
    }
    
    private void onResult( final StationGraphsRequest request, final StationOverviewModel result, final LoadResult<StationOverviewModel> loadResult )
    {
        if ( result == null || request.graphs == null ) {
            this.errorListener.onError( new IllegalStateException( "WeatherstationPresenter result is null" ) );
            return;
        }
        this.deliverResult( request.graphs, request.getFile().lastModified() );
    }
    
    /**
     * One graph per station at the requested size; without a size (no card laid out yet) nothing
     * is rendered and the map stays empty.
     */
    private HashMap<String, LabeledBitmap> renderGraphs( final StationOverviewModel overview )
    {
        if ( overview == null )
            return null;
        final HashMap<String, LabeledBitmap> graphs = new HashMap<String, LabeledBitmap>();
        final int width = this.getRequestedWidth();
        final int height = this.getRequestedHeight();
        if ( width <= 0 || height <= 0 )
            return graphs;
        final boolean spokenValues = ForecastTextUtils.isAccessibilityEnabled( this.context );
        for ( final Map.Entry<String, StationForecastModel> entry : overview.entrySet() ) {
            final StationForecastModel forecast = entry.getValue();
            if ( forecast == null )
                continue;
            final PrognoseGraphRenderer renderer;
            renderer = PrognoseGraphBitmaps.createGraphRenderer( this.context, false, forecast.getDays().size() );
            renderer.setData( System.currentTimeMillis(), forecast.getForecastStart(), forecast.getForecast1(), forecast.getForecast2(), forecast.getDays(), false );
            final Bitmap bitmap = PrognoseGraphBitmaps.renderToBitmap( renderer, width, height );
            graphs.put( entry.getKey(), new LabeledBitmap( bitmap, spokenValues ? dayLabels( forecast.getDays() ) : null ) );
        }
        return graphs;
    }
    
    /**
     * What a screen reader reads for the graph: each day with its lowest and highest temperature
     * (the feed gives tenths of a degree), e.g. "2026-12-14: -1° / 6°".
     */
    private static ArrayList<String> dayLabels( final ArrayList<MosmixForecastDay> days )
    {
        final ArrayList<String> labels = new ArrayList<String>();
        for ( final MosmixForecastDay day : days ) {
            labels.add( day.getDayDate() + ": " + ValueFormatter.formatValue( day.getTemperatureMin(), 0, "°" )
                    + " / " + ValueFormatter.formatValue( day.getTemperatureMax(), 0, "°" ) );
        }
        return labels;
    }
    
    @Override
    protected void cancelLoading()
    {
        final StationGraphsRequest activeRequest = this.request;
        if ( activeRequest == null )
            return;
        WeatherRequestScheduler.unschedule( activeRequest );
        this.request = null;
    }
}
