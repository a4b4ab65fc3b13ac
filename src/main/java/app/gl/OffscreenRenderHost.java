/*
 * Renders a GLSurfaceView.Renderer into an offscreen EGL pbuffer and reads the frame back as a
 * Bitmap. The constructor sets up the display, config, ES 2 context and pbuffer, and makes them
 * current. setRenderer must run before readBitmap, which draws through the stored renderer.
 * release tears the EGL objects down in reverse order of creation.
 */
package app.gl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs a GLSurfaceView.Renderer without a view: an OpenGL ES 2 context on an offscreen pbuffer of
 * the given size, current on the thread that created the host. Every call must come from that
 * thread; release() frees the context and surface.
 */
public class OffscreenRenderHost {
    /**
     * Attribute key paired with the value 2 in eglCreateContext to ask for an OpenGL ES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    /**
     * Renderable-type bit for OpenGL ES 2, used in the config spec so the chosen config supports
     * ES 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int width;
    private final int height;
    private final EGL10 egl;
    private final EGLDisplay display;
    private final EGLConfig config;
    private final EGLContext context;
    private final EGLSurface surface;
    private final GL10 gl;
    private GLSurfaceView.Renderer renderer;

    public OffscreenRenderHost(int width, int height) {
        this.width = width;
        this.height = height;
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The major and minor version written into this array are not read.
        egl.eglInitialize(display, new int[2]);
        int[] configSpec = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is requested; if there is none, the display is terminated
        // before throwing, so no initialised display is left behind.
        if (!egl.eglChooseConfig(display, configSpec, configs, 1, count) || count[0] == 0) {
            egl.eglTerminate(display);
            throw new IllegalStateException("No EGL config for an RGBA8888 pbuffer");
        }
        config = configs[0];
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        surface = egl.eglCreatePbufferSurface(display, config,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        // Binds the context and pbuffer to the calling thread; the GL calls in setRenderer and
        // readBitmap depend on this binding.
        egl.eglMakeCurrent(display, surface, surface, context);
        gl = (GL10) context.getGL();
    }

    /** Sets the renderer and tells it about the new surface and its size. */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Same order as GLSurfaceView uses: created first, then changed with the fixed pbuffer
        // size.
        renderer.onSurfaceCreated(gl, config);
        renderer.onSurfaceChanged(gl, width, height);
    }

    /** Draws one frame and returns its pixels, top row first. */
    public Bitmap readBitmap() {
        renderer.onDrawFrame(gl);
        // Four bytes per RGBA pixel, e.g. 256 × 256 gives 262144 bytes; a direct buffer is used
        // for glReadPixels.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // Resets the position so copyPixelsFromBuffer reads from the first byte.
        pixels.rewind();
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        upsideDown.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom
        Matrix flip = new Matrix();
        // Scaling y by -1 mirrors the rows, and createBitmap applies it to give the upright image.
        flip.preScale(1f, -1f);
        Bitmap bitmap = Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
        // The intermediate bitmap is freed at once; only the flipped copy goes to the caller.
        upsideDown.recycle();
        return bitmap;
    }

    public void release() {
        // Unbinds first so the surface and context are no longer current when they are destroyed.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }
}
