/*
 * Supplier that defers to SolvotiaReportStage.getStageValue for the captured stage, calling it on
 * every get rather than caching the result.
 */
package de.weldaro.ixvilin.controller.solvotia;

import functions.Supplier2;

public final class SolvotiaReportStageSupplier implements Supplier2 {

    public final SolvotiaReportStage stage;

    public SolvotiaReportStageSupplier(SolvotiaReportStage solvotiaReportStage) {
        this.stage = solvotiaReportStage;
    }

    @Override
    public final Object get() {
        return SolvotiaReportStage.getStageValue(this.stage);
    }
}
