package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL driver: the framework's native EGL10 behind
 * {@code EGLContext.getEGL()}, which the Robolectric host lacks (its {@code javax.*} classes are
 * never instrumented, so no shadow can reach it; this class comes first on the test classpath).
 * It offers one RGBA8888 config and hands out display, context and surface handles; nothing draws
 * into them (the context's GL is {@link EGLContextImpl}'s), so {@code GLES20.glReadPixels}, a no-op
 * under Robolectric, leaves a frame as allocated: transparent, of the size asked.
 */
public class EGLImpl implements EGL10 {

    private final EGLDisplay display = new EGLDisplayImpl(1);
    private final EGLConfig config = new EGLConfig() {};
    private long handles = 1;
    private EGLContext currentContext = EGL_NO_CONTEXT;
    private EGLSurface currentDraw = EGL_NO_SURFACE;
    private EGLSurface currentRead = EGL_NO_SURFACE;

    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    public boolean eglInitialize(EGLDisplay display, int[] version) { return true; }
    public boolean eglTerminate(EGLDisplay display) { return true; }
    public String eglQueryString(EGLDisplay display, int name) { return name == EGL_VERSION ? "1.4" : ""; }
    /**
     * Always EGL_SUCCESS here, whereas a real driver reports the last call's error.
     */
    public int eglGetError() { return EGL_SUCCESS; }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }

    /**
     * The attribute list is ignored and the single config is always returned with a count of 1. A
     * real driver filters configs by the attributes.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) configs[0] = config;
        count[0] = 1;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        boolean channel = attribute == EGL_RED_SIZE || attribute == EGL_GREEN_SIZE
                || attribute == EGL_BLUE_SIZE || attribute == EGL_ALPHA_SIZE;
        value[0] = channel ? 8 : 0;
        return true;
    }

    public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return new EGLContextImpl(++handles);
    }

    public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return new EGLSurfaceImpl(++handles);
    }

    public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurfaceImpl(++handles);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return EGL_NO_SURFACE;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }

    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        currentContext = context;
        currentDraw = draw;
        currentRead = read;
        return true;
    }

    public synchronized EGLContext eglGetCurrentContext() { return currentContext; }
    public synchronized EGLDisplay eglGetCurrentDisplay() { return currentContext == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : display; }
    public synchronized EGLSurface eglGetCurrentSurface(int readDraw) { return readDraw == EGL_READ ? currentRead : currentDraw; }
    /**
     * Both queries return false and leave value untouched. A real driver fills the value for a
     * valid context or surface.
     */
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
    public boolean eglReleaseThread() { return true; }
}
