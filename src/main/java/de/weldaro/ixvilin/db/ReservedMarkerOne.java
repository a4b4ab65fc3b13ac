/*
 * An empty final class that declares no fields or methods.
 */
package de.weldaro.ixvilin.db;

public final class ReservedMarkerOne {
}
