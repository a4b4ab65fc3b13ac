package de.weldaro.ixvilin.searchplaces;

import android.view.Choreographer;

import androidx.compose.ui.platform.AndroidUiDispatcher;

import kotlinx.coroutines.CoroutineDispatcher;

import org.robolectric.util.ReflectionHelpers;

/**
 * Compose runs its main-thread work (recomposition, frames, snapshot notices) through one
 * process-wide AndroidUiDispatcher. A test that ends while it has a dispatch or a frame scheduled
 * (a screen still animating) leaves it waiting for main-looper messages that Robolectric drops
 * between tests, and it never schedules again: no Compose screen of a later test in the JVM
 * updates. run() does what the dropped frame would have done.
 */
public final class FreshCompose {
    private FreshCompose() {
    }

    public static void run() {
        Object main = AndroidUiDispatcher.Companion.getMain().get(CoroutineDispatcher.Key);
        Choreographer.FrameCallback frame = ReflectionHelpers.getField(main, "dispatchCallback");
        frame.doFrame(System.nanoTime());
    }
}
