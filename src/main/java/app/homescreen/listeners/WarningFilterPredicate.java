/*
 * Raw Predicate that casts each item to HomescreenItem and returns HomescreenAdapter.matchesFilter
 * for it. Any other type throws a ClassCastException.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

import java.util.function.Predicate;

public final class WarningFilterPredicate implements Predicate {
    @Override
    public final boolean test(Object item) {
        return HomescreenAdapter.matchesFilter((HomescreenAdapter.HomescreenItem) item);
    }
}
