/*
 * Raw Comparator that casts both arguments to WarningEntry and orders them highest level first
 * through compareByLevel.
 */
package app.loader2;

import de.weldaro.ixvilin.shared.map.WarningEntry;

import java.util.Comparator;

public final class WarningLevelComparator
implements Comparator
{
    @Override
    public final int compare( final Object o, final Object o2 )
    {
        return NowcastWarningsRequest.compareByLevel( (WarningEntry)o, (WarningEntry)o2 );
    }
}
