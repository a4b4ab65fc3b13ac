/*
 * Predicate that accepts a GlobalRange only when it is not null, for filtering out missing ranges.
 */
package de.weldaro.ixvilin.animationen;

import de.weldaro.ixvilin.shared.map.GlobalRange;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullRangePredicate implements Predicate<GlobalRange> {
    @Override
    public final boolean test(GlobalRange range) {
        return Objects.nonNull(range);
    }
}
