package de.weldaro.ixvilin.controller.solvotia;

import android.view.View;

import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportDetailItem;

/**
 * Click handler for the select action of a plant row, passing the holder and item captured at bind
 * time.
 */
public final class SolvotiaDetailSecondaryClickListener implements View.OnClickListener {

  public final SolvotiaReportDetailAdapter.PlantViewHolder viewHolder;

  public final SolvotiaReportDetailItem item;

  public SolvotiaDetailSecondaryClickListener(de.weldaro.ixvilin.controller.solvotia.SolvotiaReportDetailAdapter.PlantViewHolder plantViewHolder, SolvotiaReportDetailItem solvotiaReportDetailItem) {
    this.viewHolder = plantViewHolder;
    this.item = solvotiaReportDetailItem;
  }

  @Override
  public final void onClick(View view) {
    // The captured item is used, so a recycled holder needs a new listener after rebinding.
    SolvotiaReportDetailAdapter.PlantViewHolder.handleSelectClick(this.viewHolder, this.item, view);
  }
}
