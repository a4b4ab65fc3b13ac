/*
 * Raw Predicate that casts each element to WarningEntry and keeps it when
 * BlinkingViewHolder.isActive returns true. Non-null elements of another type throw
 * ClassCastException.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.shared.map.WarningEntry;

import java.util.function.Predicate;

public final class WarningEntryFilter implements Predicate {
  @Override
  public final boolean test(Object entry) {
    return HomescreenAdapter.BlinkingViewHolder.isActive((WarningEntry) entry);
  }
}
