package de.weldaro.ixvilin.controller.solvotia;

import android.view.View;

import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportDetailItem;
import de.weldaro.ixvilin.controller.solvotia.items.detail.SolvotiaReportPflanzenartItem;

/**
 * Click handler for the info action of a plant row; it reports the plant phase of the item captured
 * at bind time to the holder's callback.
 */
public final class SolvotiaDetailClickListener implements View.OnClickListener {

  public final SolvotiaReportDetailAdapter.PlantViewHolder viewHolder;

  public final SolvotiaReportDetailItem item;

  public SolvotiaDetailClickListener(de.weldaro.ixvilin.controller.solvotia.SolvotiaReportDetailAdapter.PlantViewHolder plantViewHolder, SolvotiaReportDetailItem solvotiaReportDetailItem) {
    this.viewHolder = plantViewHolder;
    this.item = solvotiaReportDetailItem;
  }

  @Override
  public final void onClick(View view) {
    // The item given at construction is used, so the listener must be rebuilt when the row binds a
    // new item.
    this.viewHolder.getOnClickCallback().onPlantInfo(((SolvotiaReportPflanzenartItem) this.item).getPlantPhase());
  }
}
