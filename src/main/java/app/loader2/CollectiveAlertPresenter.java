/*
 * startLoading clears the collected warnings and reads the push groups from StorageManager. With
 * no groups it posts an empty list; otherwise it schedules one request per group through
 * WeatherRequestScheduler. Each answer reaches deliverGroup, which files that group's warnings and
 * delivers the merged list again. cancelLoading unschedules every request kept in requests and
 * then forgets them.
 */
package app.loader2;

import android.content.Context;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.PushGroup;
import de.weldaro.ixvilin.shared.graphs.StationWarning;
import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import http.HttpRequest;
import app.loader.ImageTask.ErrorListener;
import app.push.url.PushGroupUtilsKt;
import app.result.ApiConfig;
import app.result.CacheHeaderJsonRequest;
import app.result.WeatherRequestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Loader of the collective alerting card: the warnings of the user's push groups. Each group's
 * station warnings are requested as the collective alarm screen requests them
 * (StationWarningViewModel); every answer delivers the warnings of all groups answered so far as
 * one list, highest level first, a warning shared by two groups once.
 */
public class CollectiveAlertPresenter
extends AbstractCachedLoader<List<WarningEntry>>
{
    private final Context                                       context;
    private final ErrorListener                                 listener;
    private final List<CacheHeaderJsonRequest<StationWarning>>  requests = new ArrayList<>();
    /**
     * Keyed by group id in insertion order; a repeated answer for one group replaces its list, so
     * its warnings are not counted twice.
     */
    private final Map<Integer, List<WarningEntry>>              groupWarnings = new LinkedHashMap<>();

    public CollectiveAlertPresenter( final Context context, final ErrorListener listener )
    {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void startLoading()
    {
        // Clearing drops the warnings of groups that were removed since the last load.
        this.groupWarnings.clear();
        final List<PushGroup> groups = StorageManager.getInstance( this.context ).getSammelfavoriten();
        if ( groups.isEmpty() ) {
            // no groups, no warnings
            this.handler.post( () -> this.deliverResult( new ArrayList<>(), 0L ) );
            return;
        }
        this.scheduleLoad();
        for ( final PushGroup group : groups ) {
            // One request per group: the station-warning base URL followed by that group's query
            // string.
            final HttpRequest httpRequest = new HttpRequest( ApiConfig.getStationWarningBaseUrl() + PushGroupUtilsKt.toQueryString( group ) );
            httpRequest.setHeader( "Accept-Language", this.context.getString( R.string.language_code ) );
            final CacheHeaderJsonRequest<StationWarning> request = new CacheHeaderJsonRequest<>( httpRequest, StationWarning.class, true );
            this.requests.add( request );
            // The callback captures its own group and request, so each answer is filed under its
            // group and dated by its own file.
            WeatherRequestScheduler.schedule2( request, ( warning, result ) -> this.deliverGroup( group, warning, request ), this.listener );
        }
    }

    private void deliverGroup( final PushGroup group, final StationWarning warning, final CacheHeaderJsonRequest<StationWarning> request )
    {
        final List<WarningEntry> entries = new ArrayList<>();
        for ( final WarningEntryGraph w : warning.getWarnings() ) {
            // the same warning as the maps' entries, without their links
            entries.add( new WarningEntry( w.getType(), w.getLevel(), w.getHeadline(), w.getEvent(), w.getDescriptionText(), w.getText(),
                    w.getInstruction(), w.getInstructionHtml(), w.getAltitudeStart(), w.getAltitudeEnd(), w.getStart(), w.getEnd(),
                    w.getPoints(), w.getRegionId(), w.getWarnId(), null ) );
        }
        // Replaces only this group's entry; the other groups keep what they delivered earlier.
        this.groupWarnings.put( group.getGroupId(), entries );
        // Duplicates are collapsed by WarningEntry equality, keeping the first occurrence in group
        // order.
        final LinkedHashSet<WarningEntry> all = new LinkedHashSet<>();
        for ( final List<WarningEntry> list : this.groupWarnings.values() )
            all.addAll( list );
        final List<WarningEntry> sorted = new ArrayList<>( all );
        // Collections.sort is stable, so entries that the comparator ranks equal keep their group
        // order.
        Collections.sort( sorted, new WarningLevelComparator() );
        // The time is that of the request that just answered, not the newest file of all groups.
        this.deliverResult( sorted, request.getFile().lastModified() );
    }

    @Override
    protected void cancelLoading()
    {
        for ( final CacheHeaderJsonRequest<StationWarning> request : this.requests )
            WeatherRequestScheduler.unschedule( request );
        // Clearing keeps a later cancel from unscheduling these requests again.
        this.requests.clear();
    }
}
