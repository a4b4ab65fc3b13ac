/*
 * Holds a single int, resourceId, as a compile-time constant.
 */
package S0;

public final class StyleResourceIds {
     public static final int resourceId = 2131952855;
}
