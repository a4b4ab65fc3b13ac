package app.homescreen.listeners;

import app.extensions.WarningEndTimesKt;
import de.weldaro.ixvilin.shared.map.WarningEntry;

import java.util.function.Function;

/**
 * Raw Function that maps a warning entry to its end time.
 */
public final class WarningEntryEndFunction implements Function {
  @Override
  public final Object apply(Object entry) {
    return WarningEndTimesKt.getEndOrMax((WarningEntry) entry);
  }
}
