/*
 * Empty final class with no fields or methods.
 */
package de.weldaro.ixvilin;

public final class EmptyMarker {
}
