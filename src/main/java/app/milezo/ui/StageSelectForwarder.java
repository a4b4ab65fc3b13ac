/*
 * Click listener bound to one SolvotiaReportStage; each click passes the held map fragment, that
 * stage and the clicked view to PhaenoReportMapFragment.onStageSelected, while StageClickForwarder
 * routes to onStageClick.
 */
package app.milezo.ui;

import android.view.View;

import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage;

public final class StageSelectForwarder implements View.OnClickListener {
    public final PhaenoReportMapFragment owner;
    public final SolvotiaReportStage stage;

    public StageSelectForwarder(PhaenoReportMapFragment owner, SolvotiaReportStage stage) {
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public final void onClick(View view) {
        PhaenoReportMapFragment.onStageSelected(owner, stage, view);
    }
}
