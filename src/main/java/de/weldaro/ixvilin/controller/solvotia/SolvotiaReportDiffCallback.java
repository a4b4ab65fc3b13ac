/*
 * Gives DiffUtil the old and new detail item lists so it can work out the update from one to the
 * other.
 */
package de.weldaro.ixvilin.controller.solvotia;

import androidx.recyclerview.widget.DiffUtil;
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportDetailItem;

import java.util.List;

public class SolvotiaReportDiffCallback extends DiffUtil.Callback {

  List<SolvotiaReportDetailItem> oldItems;

  List<SolvotiaReportDetailItem> newItems;

  public SolvotiaReportDiffCallback(List<SolvotiaReportDetailItem> oldItems, List<SolvotiaReportDetailItem> newItems) {
    this.oldItems = oldItems;
    this.newItems = newItems;
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    return this.oldItems.get(oldItemPosition).equals(this.newItems.get(newItemPosition));
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // Returning false makes DiffUtil match no old item to any new one, so every row counts as
    // removed and inserted rather than moved or changed, and areContentsTheSame is never reached.
    return false;
  }

  // size of the new list
  @Override
  public int getNewListSize() {
    return this.newItems.size();
  }

  // size of the old list
  @Override
  public int getOldListSize() {
    return this.oldItems.size();
  }
}
