/*
 * Three overlay categories, passed to OrteAussichtenOverlayHandler.setSelectedCategory.
 */
package de.weldaro.ixvilin.shared.map;

/**
 * Overlay categories
 */
public enum OrteAussichtenCat {
   WEATHER,
   WIND,
   RAIN;
}
