/*
 * Three object kinds, in fixed declaration order, with no extra state.
 */
package de.weldaro.ixvilin.shared.prognosegraph;

public enum ObectType {
    ICON,
    WIND,
    PRECIPITATION_PROPABILITY;
}
