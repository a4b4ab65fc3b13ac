/*
 * Stand-in for com.google.android.youtube.player.YouTubeIntents of the YouTube Android Player API
 * (YouTubeAndroidPlayerApi.jar), which no registry serves. Written from its caller
 * (de/weldaro/ixvilin/base/MainActivity.openYoutubeVideo): builds the intents that play a video,
 * one for the YouTube app with the options as extras and a plain watch-page VIEW intent, and asks
 * the package manager whether the app intent can be handled.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    private static final String EXTRA_FORCE_FULLSCREEN = "force_fullscreen";
    private static final String EXTRA_FINISH_ON_END = "finish_on_ended";

    private YouTubeIntents() {
    }

    public static boolean canResolvePlayVideoIntentWithOptions(Context context) {
        Intent probe = createPlayVideoIntentWithOptions(context, "", false, false);
        return !context.getPackageManager().queryIntentActivities(probe, 0).isEmpty();
    }

    public static Intent createPlayVideoIntentWithOptions(Context context, String videoId, boolean fullscreen,
            boolean finishOnEnd) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                .setPackage(YOUTUBE_PACKAGE)
                .putExtra(EXTRA_FORCE_FULLSCREEN, fullscreen)
                .putExtra(EXTRA_FINISH_ON_END, finishOnEnd);
    }

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
