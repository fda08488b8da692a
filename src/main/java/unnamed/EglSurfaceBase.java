package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

/**
 * Common base class for EGL surfaces.
 * <p>
 * There can be multiple surfaces associated with a single context.
 */
public class EglSurfaceBase {
    protected static final String TAG = EglSurfaceBase.class.getSimpleName();

    // EglCore object we're associated with.  It may be associated with multiple surfaces.
    protected EglCore eglCore;

    /**
     * EGL_NO_SURFACE with -1 sizes marks the unallocated state. The create methods check for it,
     * and releaseSurface restores it.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;

    /**
     * Creates instance for later use.
     * <p>
     * No EGL resources are allocated until a surface is created.
     */
    protected EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    /**
     * Creates a window surface.
     *
     * @param surface May be a Surface or SurfaceTexture.
     */
    public void createWindowSurface(Object surface) {
        // Each instance holds only one surface, so release it before creating another.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = eglCore.createWindowSurface(surface);
        // The window size is read back from EGL because the window decides it. An offscreen
        // surface keeps the requested size.
        surfaceWidth = eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH);
        surfaceHeight = eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT);
        Logger.verbose(TAG, String.format("createWindowSurface:size(%d,%d)", surfaceWidth, surfaceHeight));
    }

    /**
     * Creates an off-screen surface.
     */
    public void createOffscreenSurface(int width, int height) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = eglCore.createOffscreenSurface(width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        Logger.verbose(TAG, String.format("createOffscreenSurface:size(%d,%d)", surfaceWidth, surfaceHeight));
    }

    /**
     * Releases any resources associated with the surface.
     */
    public void releaseSurface() {
        eglCore.releaseSurface(eglSurface);
        // Resetting to the unallocated state lets a new surface be created on this instance.
        eglSurface = EGL14.EGL_NO_SURFACE;
        surfaceHeight = -1;
        surfaceWidth = -1;
    }

    /**
     * Makes our EGL context and surface current.
     */
    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
        // Viewport state belongs to the context, which several surfaces may share, so it is reset
        // to this surface's size on each switch.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
    }

    /**
     * Swaps the buffers of the surface to publish the current frame.
     *
     * @return false on failure
     */
    public boolean swapBuffers() {
        boolean result = eglCore.swapBuffers(eglSurface);
        if (!result) {
            // A failed swap is only logged. Callers decide what to do from the return value.
            Log.d(TAG, "WARNING: swapBuffers() failed");
        }
        return result;
    }

}
