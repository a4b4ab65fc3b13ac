/*
 * Predicate for stream filtering that keeps warnings active at one fixed time, so every element is
 * checked against the same instant.
 */
package de.weldaro.ixvilin.util;

import de.weldaro.ixvilin.shared.map.WarningEntry;

import java.util.function.Predicate;

public final class ActiveWarningPredicate implements Predicate<Object> {
    public final long time;

    public ActiveWarningPredicate(long time) {
        this.time = time;
    }

    @Override
    public final boolean test(Object warning) {
        // An element that is not a WarningEntry makes this cast throw ClassCastException.
        return GraphUtils.isActiveAt(this.time, (WarningEntry) warning);
    }
}
