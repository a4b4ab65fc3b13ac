/*
 * Hosts a GLSurfaceView.Renderer inside a TextureView by running it on a dedicated GL thread that
 * lives as long as the surface. When the SurfaceTexture becomes available, a GlThread is started
 * with the renderer and getConfigSpecs(). Size changes and destruction are forwarded to that
 * thread, and destruction blocks until it has released its EGL objects. requestRender and
 * queueEvent reach the thread through flags and a queue guarded by its monitor. The thread sleeps
 * whenever neither has work for it.
 */
package app.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that runs a GLSurfaceView.Renderer on its own GL thread (OpenGL ES 2), like
 * GLSurfaceView but composited as a normal view (so it can be transparent, scrolled and animated).
 * Frames are drawn on request only: after the surface is created or resized, and on requestRender().
 * getConfigSpecs() lists the EGL configs to try, best first.
 */
public class GlTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Attribute key passed with the value 2 to eglCreateContext to ask for an OpenGL ES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Value for EGL_RENDERABLE_TYPE in the config spec, so that only configs capable of ES 2
     * match.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private GLSurfaceView.Renderer renderer;
    /**
     * Non-null only between surface available and surface destroyed. Each caller copies it to a
     * local so that the null check and the call use the same thread object.
     */
    private GlThread glThread;

    public GlTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /** EGL config attribute lists, tried in order until one matches: RGBA8888 with a 16 bit depth buffer. */
    public int[][] getConfigSpecs() {
        return new int[][]{{
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_NONE
        }};
    }

    /** Sets the renderer; must be called once, before the view is attached. */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
    }

    /** Asks for one frame to be drawn; ignored while there is no surface. */
    public void requestRender() {
        GlThread thread = glThread;
        if (thread != null) {
            thread.requestRender();
        }
    }

    /** Runs the event on the GL thread before the next frame (dropped when there is no surface). */
    public void queueEvent(Runnable event) {
        GlThread thread = glThread;
        if (thread != null) {
            thread.queueEvent(event);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (renderer == null) {
            throw new IllegalStateException("setRenderer has not been called for this instance.");
        }
        // Each surface gets a new thread, a new EGL context and a new onSurfaceCreated call, so
        // the renderer must rebuild its GL resources each time.
        glThread = new GlThread(surface, renderer, getConfigSpecs(), width, height);
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        GlThread thread = glThread;
        if (thread != null) {
            thread.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        GlThread thread = glThread;
        // Cleared before finishing, so later requestRender and queueEvent calls are dropped
        // instead of reaching a thread that is stopping.
        glThread = null;
        if (thread != null) {
            thread.finish();
        }
        // Returning true lets TextureView release the SurfaceTexture when this method returns. By
        // then finish has waited for the GL thread, unless that wait was interrupted.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private static final class GlThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private final GLSurfaceView.Renderer renderer;
        private final int[][] configSpecs;
        private final ArrayList<Runnable> events = new ArrayList<>();
        private int width;
        private int height;
        /**
         * Both flags start true, so the first loop pass calls onSurfaceChanged with the initial
         * size and draws a frame without any requestRender.
         */
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        private boolean exit;

        GlThread(SurfaceTexture surfaceTexture, GLSurfaceView.Renderer renderer, int[][] configSpecs, int width, int height) {
            super("GlTextureView");
            this.surfaceTexture = surfaceTexture;
            this.renderer = renderer;
            this.configSpecs = configSpecs;
            this.width = width;
            this.height = height;
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void queueEvent(Runnable event) {
            events.add(event);
            notifyAll();
        }

        synchronized void onSizeChanged(int width, int height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            // A resize also requests a frame, so the renderer redraws at the new size.
            renderRequested = true;
            notifyAll();
        }

        /** Stops the thread and waits until it has released the surface. */
        void finish() {
            synchronized (this) {
                exit = true;
                notifyAll();
            }
            try {
                // Blocks the caller until the finally block in run has destroyed the EGL objects.
                // If interrupted, the interrupt flag is restored and the wait is given up.
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            EGLConfig config = chooseConfig(egl, display);
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            EGLSurface surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
            egl.eglMakeCurrent(display, surface, surface, context);
            GL10 gl = (GL10) context.getGL();
            try {
                renderer.onSurfaceCreated(gl, config);
                while (true) {
                    ArrayList<Runnable> pending;
                    boolean resize;
                    int w;
                    int h;
                    synchronized (this) {
                        // Sleeps until there is an exit request, a queued event or a requested
                        // frame. The notifyAll in each setter wakes it.
                        while (!exit && events.isEmpty() && !renderRequested) {
                            wait();
                        }
                        // Exit is checked before events, so events still queued at shutdown are
                        // never run.
                        if (exit) {
                            return;
                        }
                        // Events are copied and cleared under the lock but run outside it, so
                        // other threads can keep queueing while they execute.
                        pending = new ArrayList<>(events);
                        events.clear();
                        resize = sizeChanged;
                        w = width;
                        h = height;
                        // The flags are cleared only on a pass with no events. For example,
                        // calling queueEvent and requestRender together gives a first pass that
                        // runs the event and continues with the flags still set. A second pass
                        // then clears the flags, resizes if needed and draws, so events always run
                        // before the frame requested with them.
                        if (pending.isEmpty()) {
                            renderRequested = false;
                            sizeChanged = false;
                        }
                    }
                    for (Runnable event : pending) {
                        event.run();
                    }
                    if (!pending.isEmpty()) {
                        continue;
                    }
                    if (resize) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    renderer.onDrawFrame(gl);
                    egl.eglSwapBuffers(display, surface);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // Unbinds the context, destroys the surface and the context, then terminates the
                // display. This runs on exit, on interruption and when the renderer throws.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
            }
        }

        private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            for (int[] spec : configSpecs) {
                // Asks for at most one config per spec and takes the first spec that yields any.
                // If no spec matches, the GL thread throws.
                if (egl.eglChooseConfig(display, spec, configs, 1, count) && count[0] > 0) {
                    return configs[0];
                }
            }
            throw new IllegalArgumentException("No EGL config matches the config specs");
        }
    }
}
