/*
 * Fetches NowcastWarnings and, on each fetch and pre-result load, flattens the inland lake lists
 * into one list sorted by level. That list is stored on the owning NowcastWarningsLoader. fetch
 * calls scheduleLoad first, so listeners see a pending delivery before the download.
 */
package app.loader2;

import de.weldaro.ixvilin.shared.map.NowcastWarnings;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import http.HttpException;
import http.Request;
import app.result.CacheHeaderJsonRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class NowcastWarningsRequest
extends CacheHeaderJsonRequest<NowcastWarnings>
{
    final NowcastWarningsLoader loader;
    
    
    NowcastWarningsRequest( final NowcastWarningsLoader loader, final Request request, final Class clazz ) {
        super( request, clazz );
        this.loader = loader;
    }
    
    /**
     * Orders by descending level. Levels 3 and 1 give -1, so the level 3 entry sorts first; equal
     * levels give 0.
     */
    public static int compareByLevel( final WarningEntry warningEntry, final WarningEntry warningEntry2 )
    {
        if ( warningEntry.getLevel() == warningEntry2.getLevel() )
            return 0;
        if ( warningEntry.getLevel() < warningEntry2.getLevel() )
            return 1;
        return -1;
    }
    
    // Collects all inland lake warnings, highest level first, and hands them to the loader.
    private void sortBinnenSee( final NowcastWarnings nowcastWarnings )
    {
        final HashMap<String, ArrayList<WarningEntry>> binnenSee;
        binnenSee = nowcastWarnings.getBinnenSee();
        // A null or empty map replaces the loader's previous list with an empty one.
        if ( binnenSee == null || binnenSee.isEmpty() ) {
            NowcastWarningsLoader.setWarnings( this.loader, new LinkedList<WarningEntry>() );
            return;
        }
        final LinkedList<WarningEntry> list;
        list = new LinkedList<WarningEntry>();
        final Iterator<ArrayList<WarningEntry>> iterator;
        iterator = binnenSee.values().iterator();
        while ( iterator.hasNext() ) {
            final ArrayList<WarningEntry> list2;
            list2 = iterator.next();
            // Null or empty lists under a key are skipped instead of being passed to addAll.
            if ( list2 == null || list2.isEmpty() )
                continue;
            list.addAll( list2 );
        }
        // Collections.sort is stable, so entries with equal levels keep the HashMap's iteration
        // order, which is unspecified.
        Collections.sort( list, new WarningLevelComparator() );
        final List<WarningEntry> list3;
        list3 = list;
        NowcastWarningsLoader.setWarnings( this.loader, list3 );
    }
    
    @Override
    public NowcastWarnings fetch()
            throws HttpException, IOException
    {
        this.loader.scheduleLoad();
        final NowcastWarnings warnings;
        warnings = super.fetch();
        this.sortBinnenSee( warnings );
        return warnings;
    }
    
    @Override
    protected long getMaxAgeMillis()
    {
        // 1,200,000 ms is 20 minutes.
        return 1200000L;
    }
    
    @Override
    public NowcastWarnings loadPreResult()
            throws IOException
    {
        final NowcastWarnings nowcastWarnings;
        nowcastWarnings = super.loadPreResult();
        // Sorting here as well as in fetch keeps the loader's list in step with whichever result
        // is returned.
        this.sortBinnenSee( nowcastWarnings );
        return nowcastWarnings;
    }
}
