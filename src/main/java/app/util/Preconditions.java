/*
 * Null checks that throw NullPointerException on null and otherwise return the argument, so a
 * check can sit inside an assignment.
 */
package app.util;

public final class Preconditions {
   public static <T> T checkNotNull(T reference) {
      if (reference == null) {
         throw new NullPointerException("null reference");
      } else {
         return reference;
      }
   }

   /**
    * Same, with the given message on the exception.
    */
   public static <T> T checkNotNull(T reference, Object errorMessage) {
      if (reference == null) {
         // String.valueOf turns a null message into the text null.
         throw new NullPointerException(String.valueOf(errorMessage));
      } else {
         return reference;
      }
   }
}
