/*
 * Declares a final class with no fields, methods or behavior.
 */
package de.weldaro.ixvilin;

public final class ReservedEmptyClass {
}
