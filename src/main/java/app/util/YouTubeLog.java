/*
 * Writes an error message and its throwable to the Android log under one fixed tag.
 */
package app.util;

import android.util.Log;

public final class YouTubeLog {
   public static void logError(String message, Throwable cause) {
      Log.e("YouTubeAndroidPlayerAPI", message, cause);
   }
}
