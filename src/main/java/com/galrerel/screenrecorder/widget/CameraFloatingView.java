/*
 * Floating overlay window that shows a live camera preview, preferring a front-facing lens. show()
 * sizes the preview from the camera-width setting, attaches the window once and opens the camera
 * on a dedicated handler thread. The preview session starts only when both the opened device and
 * the TextureView's surface exist; createCameraPreviewSession is called from both sides and
 * returns early until the other one is ready. hide() closes the camera but keeps the window
 * attached, hideAndRemove() also detaches it, and destroy() also ends the camera thread. A tap on
 * the close button removes the overlay, and a tap on the preview shows the close button again.
 */
package com.galrerel.screenrecorder.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galrerel.screenrecorder.R;

import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;
import unnamed.Logger;
import unnamed.ScreenUtils;

/**
 * Face-cam overlay: a window with the front camera's preview, as wide as the camera
 * option (dp, 4:3 high), and a close button that fades out and comes back on a tap.
 */
public class CameraFloatingView extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {

    static final String TAG = CameraFloatingView.class.getSimpleName();
    /**
     * Milliseconds handed to the fade-out task of the close button.
     */
    private static final long CLOSE_BUTTON_DELAY = 3000;

    /**
     * Held while the camera opens; the state callback releases it.
     */
    final Semaphore cameraOpenLock = new Semaphore(1);
    /**
     * Null while no camera is open. openCamera does nothing while it is set, and closeCamera
     * clears it.
     */
    CameraDevice cameraDevice;
    View closeButton;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final TextureView previewView;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    /**
     * Set only when a session for the current device has been configured, and closed before the
     * device in closeCamera.
     */
    private CameraCaptureSession captureSession;

    public CameraFloatingView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.camera_floating_view, this);
        previewView = (TextureView) findViewById(R.id.camera_preview);
        previewView.setSurfaceTextureListener(this);
        closeButton = findViewById(R.id.camera_close);
        closeButton.setOnClickListener(this);
        previewView.setOnClickListener(this);

        layoutParams.type = ScreenUtils.getOverlayWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to whatever is under the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchors the window at the top-left corner of the screen.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Adds the window if needed, sizes the preview from the camera option and opens the camera.
     */
    public void show() {
        // Converts the dp setting to pixels. For example, 120 dp at density 2.0 gives 240 px wide
        // and round(240 * 4 / 3) = 320 px high.
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AppSettings.getCameraWidth(getContext()), getResources().getDisplayMetrics()));
        previewView.getLayoutParams().width = width;
        previewView.getLayoutParams().height = Math.round(width * 4 / 3f);
        previewView.requestLayout();
        // Adding an already attached view to WindowManager throws, so after hide() the existing
        // window is just made visible again.
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        }
        setVisibility(VISIBLE);
        showCloseButton();
        // Does nothing if the camera is already open.
        openCamera();
    }

    /**
     * Closes the camera and hides the window, which stays attached for the next show().
     */
    public void hide() {
        closeCamera();
        // GONE keeps the window attached, which is why show() checks the parent before adding it.
        setVisibility(GONE);
    }

    /**
     * Closes the overlay: the camera is closed and the window removed.
     */
    public void hideAndRemove() {
        hide();
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }

    public void destroy() {
        hideAndRemove();
        if (cameraThread != null) {
            // The thread is created again by the next openCamera.
            cameraThread.quitSafely();
            cameraThread = null;
        }
    }

    private void showCloseButton() {
        // Every call posts a new pair of tasks, and the fade task receives CLOSE_BUTTON_DELAY.
        post(new CameraShowTask(this));
        closeButton.setAlpha(1.0f);
        post(new CameraFadeOutTask(this, CLOSE_BUTTON_DELAY));
    }

    private void openCamera() {
        if (cameraDevice != null) {
            return;
        }
        // One thread and handler serve every open and every preview session until destroy.
        if (cameraThread == null) {
            cameraThread = new HandlerThread(TAG);
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is the fallback and any front-facing lens overrides it. For ids "0"
                // (back) and "1" (front) the result is "1", and a device with only "0" uses "0".
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)) {
                    cameraId = id;
                }
            }
            // With no camera, or if the lock is not free within 2.5 s, the failure is reported on
            // the UI thread and nothing is opened.
            if (cameraId == null || !cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                post(new CameraOpenFailedTask(new CameraStateCallback(this)));
                return;
            }
            // The state callback runs on the camera thread.
            manager.openCamera(cameraId, new CameraStateCallback(this), cameraHandler);
        } catch (Exception e) {
            // Any exception while choosing or opening the camera is logged, the lock is given back
            // and the failure is reported as in the branch above.
            Logger.error(TAG, "openCamera: " + e);
            cameraOpenLock.release();
            post(new CameraOpenFailedTask(new CameraStateCallback(this)));
        }
    }

    private void closeCamera() {
        if (captureSession != null) {
            // The session is closed before the device it belongs to.
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Starts the repeating preview once the camera is open and the preview's surface exists;
     * whichever comes second calls it.
     */
    void createCameraPreviewSession() {
        // Captured locally so that onConfigured can tell whether this device is still the open
        // one.
        final CameraDevice device = cameraDevice;
        SurfaceTexture texture = previewView.getSurfaceTexture();
        // Called from both the open callback and the surface callback, so the first of them to
        // arrive returns here.
        if (device == null || texture == null) {
            return;
        }
        try {
            // The camera buffers match the preview's current pixel size.
            texture.setDefaultBufferSize(previewView.getWidth(), previewView.getHeight());
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // A session built for a device that has since been closed or replaced is not
                    // stored or started.
                    if (cameraDevice != device) {
                        return;
                    }
                    captureSession = session;
                    try {
                        // Repeats the preview request with no per-frame capture callback.
                        session.setRepeatingRequest(request.build(), null, cameraHandler);
                    } catch (CameraAccessException e) {
                        Logger.error(TAG, "setRepeatingRequest: " + e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Logger.error(TAG, "preview session failed");
                }
            }, cameraHandler);
        } catch (CameraAccessException e) {
            Logger.error(TAG, "createCameraPreviewSession: " + e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            hideAndRemove();
        } else {
            showCloseButton();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        createCameraPreviewSession();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
