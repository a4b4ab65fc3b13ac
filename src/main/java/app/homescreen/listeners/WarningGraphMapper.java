/*
 * Raw Function that casts each element to WarningEntryGraph and returns GraphUtils.graphScale
 * applied to it. Non-graph input fails the cast.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.shared.graphs.WarningEntryGraph;
import de.weldaro.ixvilin.util.GraphUtils;

import java.util.function.Function;

public final class WarningGraphMapper implements Function {
  @Override
  public final Object apply(Object graph) {
    return GraphUtils.graphScale((WarningEntryGraph) graph);
  }
}
