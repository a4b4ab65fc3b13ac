/*
 * Holds a single int, resourceId, as a compile-time constant.
 */
package S0;

public final class LayoutResourceIds {
    public static final int resourceId = 2130968946;
}
