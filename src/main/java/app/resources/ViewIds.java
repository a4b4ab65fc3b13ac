/*
 * Holds three int constants, which the compiler inlines at each use.
 */
package app.resources;

public final class ViewIds {
    public static final int firstViewId = 2131361795;
    public static final int secondViewId = 2131361839;
    public static final int thirdViewId = 2131361851;
}
