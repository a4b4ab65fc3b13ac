/*
 * Function object that forwards a Set to handleTypeSet of the bound view model and returns that
 * call's result.
 */
package de.weldaro.ixvilin.controller.solvotia;

import functions.UnaryFunction;

import java.util.Set;

public final class SolvotiaSetResultHandler implements UnaryFunction {

    public final SolvotiaReportViewModel presenter;

    public SolvotiaSetResultHandler(SolvotiaReportViewModel solvotiaReportViewModel) {
        this.presenter = solvotiaReportViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The raw Set cast leaves element types unchecked.
        return SolvotiaReportViewModel.handleTypeSet(this.presenter, (Set) obj);
    }
}
