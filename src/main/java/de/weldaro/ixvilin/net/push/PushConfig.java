/*
 * Declares an empty final class with no members.
 */
package de.weldaro.ixvilin.net.push;

public final class PushConfig {
}
