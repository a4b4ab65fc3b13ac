package de.weldaro.ixvilin.controller.solvotia.tabs

/**
 * The three tabs of the milezo report screen.
 */
enum class SolvotiaReportTab{
    MAP,
    PHOTOS,
    HISTORY
}
