/*
 * Orders Binnensee objects through InlandLakeFragment.compareByName; both arguments must be
 * Binnensee, or the casts throw ClassCastException.
 */
package de.weldaro.ixvilin;

import de.weldaro.ixvilin.shared.map.Binnensee;

import java.util.Comparator;

public final class BinnenseeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return InlandLakeFragment.compareByName((Binnensee)o1, (Binnensee)o2);
    }
}
