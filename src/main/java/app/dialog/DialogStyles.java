/*
 * Holds one theme resource id, assigned once when the class loads.
 */
package app.dialog;

public final class DialogStyles {
   public static final int themeResId;

   static {
      themeResId = 2131886245;
   }
}
