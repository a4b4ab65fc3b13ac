/*
 * Raw Function that casts each element to WarningEntry and returns the result of
 * GraphUtils.toGraph for it. Other input types fail the cast.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.util.GraphUtils;

import java.util.function.Function;

public final class WarningEntryMapper implements Function {
  @Override
  public final Object apply(Object entry) {
    return GraphUtils.toGraph((WarningEntry) entry);
  }
}
