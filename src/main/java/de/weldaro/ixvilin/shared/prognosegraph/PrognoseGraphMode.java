/*
 * Selects between the WEEK and DAY modes of the prognosegraph package.
 */
package de.weldaro.ixvilin.shared.prognosegraph;

@SuppressWarnings("ALL")
public enum PrognoseGraphMode {
    WEEK,
    DAY;
}
