package de.weldaro.ixvilin.controller.solvotia;

import androidx.recyclerview.widget.DiffUtil;
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportDetailItem;

import java.util.List;

/**
 * Items count as the same only when equals() holds, and contents are never reported as unchanged,
 * so every matched item is rebound.
 */
public class SolvotiaReportDiffCallback extends DiffUtil.Callback {

  List<SolvotiaReportDetailItem> oldItems;

  List<SolvotiaReportDetailItem> newItems;

  public SolvotiaReportDiffCallback(List<SolvotiaReportDetailItem> list, List<SolvotiaReportDetailItem> list2) {
    this.oldItems = list;
    this.newItems = list2;
  }

  @Override
  public boolean areContentsTheSame(int i, int i2) {
    // Identity is full equality, so any change to an item makes it a removal plus an insertion.
    return this.oldItems.get(i).equals(this.newItems.get(i2));
  }

  @Override
  public boolean areItemsTheSame(int i, int i2) {
    // Always false, so the view is rebound for each pair even when the items are equal.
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
