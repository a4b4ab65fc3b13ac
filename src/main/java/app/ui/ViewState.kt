package app.ui

/**
 * The view state under the name the search and history screens first used; it is the project's
 * [de.weldaro.ixvilin.state.ViewState] (Loading / Success(data) / Error(exception, retry)).
 */
typealias ViewState<T> = de.weldaro.ixvilin.state.ViewState<T>
