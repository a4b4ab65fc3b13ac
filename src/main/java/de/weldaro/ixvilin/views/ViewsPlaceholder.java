/*
 * Empty final class in the views package with no members.
 */
package de.weldaro.ixvilin.views;

public final class ViewsPlaceholder {
}
