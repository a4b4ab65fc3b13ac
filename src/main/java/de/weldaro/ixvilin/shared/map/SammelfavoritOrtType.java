/*
 * Four kinds a SammelfavoritOrt's type can take, in this fixed order.
 */
package de.weldaro.ixvilin.shared.map;

public enum SammelfavoritOrtType {
    BUNDESLAND,
    REGIERUNGSBEZIRK,
    LANDKREIS,
    GEMEINDE;
}
