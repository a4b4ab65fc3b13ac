/*
 * Holds one int constant, which the compiler inlines at each use.
 */
package app.resources;

public final class ThemeIds {
    public static final int themeId = 2131755008;
}
