/*
 * Stateless comparator that casts both arguments to BinnenseeWarningsFragment.BinnenseeWarnings
 * and returns compareByLevel for the pair, in the given order.
 */
package de.weldaro.ixvilin;

import java.util.Comparator;

public final class NowcastWarningsComparator implements Comparator {
    public NowcastWarningsComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return BinnenseeWarningsFragment.compareByLevel((BinnenseeWarningsFragment.BinnenseeWarnings) first, (BinnenseeWarningsFragment.BinnenseeWarnings) second);
    }
}
