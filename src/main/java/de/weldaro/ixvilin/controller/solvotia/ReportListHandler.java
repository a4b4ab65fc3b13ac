/*
 * Function object that passes a List to handleReportList of the bound view model and returns
 * whatever that call yields.
 */
package de.weldaro.ixvilin.controller.solvotia;

import functions.UnaryFunction;

import java.util.List;

public final class ReportListHandler implements UnaryFunction {

    public final SolvotiaReportViewModel presenter;

    public ReportListHandler(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The raw List cast checks no element types.
        return SolvotiaReportViewModel.handleReportList(this.presenter, (List) obj);
    }
}
