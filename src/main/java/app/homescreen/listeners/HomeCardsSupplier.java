/*
 * Stateless raw Supplier whose get calls BlinkingViewHolder.getCards afresh on each call and
 * returns its result.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

import java.util.function.Supplier;

public final class HomeCardsSupplier implements Supplier {
  @Override
  public final Object get() {
    return HomescreenAdapter.BlinkingViewHolder.getCards();
  }
}
