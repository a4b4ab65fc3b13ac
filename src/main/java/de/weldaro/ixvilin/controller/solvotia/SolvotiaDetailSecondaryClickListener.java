package de.weldaro.ixvilin.controller.solvotia;

import android.view.View;

import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportDetailItem;
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportPflanzenartItem;

/**
 * Click handler for the select action of a plant row, reporting the plant phase of the item captured
 * at bind time to the holder's callback.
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
    this.viewHolder.getOnClickCallback().onPlantSelected(((SolvotiaReportPflanzenartItem) this.item).getPlantPhase());
  }
}
