/*
 * Exercises the floating overlays of a recording session through the Recording helper. It covers
 * the countdown and stop bubble, the notification's stop button, dragging the bubble onto the
 * trash, where a released bubble settles, the picture bubble and the face cam window. Private
 * views are read by field name with ReflectionHelpers. Touches are dispatched straight to the
 * bubble view, and the main looper is idled by hand wherever posted work must run before a check.
 */
package com.galrerel.screenrecorder;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrerel.screenrecorder.ui.service.ServiceRecorder;
import com.galrerel.screenrecorder.widget.CameraFloatingView;
import com.galrerel.screenrecorder.widget.RecordingControlFloatingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingControlsTest {

    @Before
    public void setUp() {
        TestApps.setUp();
    }

    @Test
    public void countdownShowsBeforeTheStopBubble() throws Exception {
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        // With the countdown set to "3", tapping start shows the countdown first and does not
        // begin recording yet.
        TestApps.setting(R.string.key_setting_countdown_time, "3");
        recording.tap(R.id.linearLayoutStartRoot);
        View countdown = ReflectionHelpers.getField(recording.service, "countdownView");
        assertEquals(RecordingControlFloatingView.Status.PROGRESS, recording.controls().getStatus());
        assertTrue(countdown.isShown());
        assertEquals("3", ((TextView) countdown.findViewById(R.id.TextView_CountdownLeftSecs)).getText().toString());
        assertFalse(recording.binder.getRecorder().isRecording());

        recording.startRecording();
        // Once recording starts the countdown is gone and the default stop bubble takes its place.
        assertFalse(countdown.isShown());
        assertTrue(recording.shown(R.id.linearLayoutStopFloatingViewDefault));
        // Android 8.0 and later refuse an app's toast windows: each overlay is an application overlay.
        for (View window : new View[]{recording.controls(), countdown, ReflectionHelpers.getField(recording.controls(), "trashView")}) {
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        }
        Notification notification = shadowOf(recording.service).getLastForegroundNotification();
        // The foreground notification's text is recording_app formatted with "Kart".
        assertEquals(recording.main.getString(R.string.recording_app, "Kart"), shadowOf(notification).getContentText().toString());
    }

    @Test
    public void notificationStopButtonStopsTheRecording() throws Exception {
        TestApps.setting(R.string.key_setting_stop_record_position, false);
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        recording.startRecording();
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(recording.service).getLastForegroundNotification();
        // The RemoteViews are inflated into a throwaway FrameLayout so their views can be looked
        // up like ordinary ones.
        View shown = notification.contentView.apply(TestApps.context(), new FrameLayout(TestApps.context()));
        // A freshly started recording shows a zero timer, and the stop button has a click handler
        // attached.
        assertEquals("00:00", ((TextView) shown.findViewById(R.id.textViewTitle)).getText().toString());
        assertTrue(shown.findViewById(R.id.imageButtonStop).hasOnClickListeners());

        // What the button's intent delivers to the service:
        recording.service.onStartCommand(ServiceRecorder.createStopIntent(TestApps.context()), 0, 2);
        ShadowLooper.idleMainLooper();
        // The recorder has stopped once the looper has run the stop.
        assertFalse(recording.binder.getRecorder().isRecording());
    }

    @Test
    public void draggingTheBubbleOntoTheTrashClosesTheControls() throws Exception {
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        RecordingControlFloatingView controls = recording.controls();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) controls.getLayoutParams();
        int bubbleX = params.x;
        int bubbleY = params.y;
        // Touches start 10 px inside the bubble's window origin, so every later move is measured
        // from there.
        float startX = bubbleX + 10;
        float startY = bubbleY + 10;
        touch(controls, MotionEvent.ACTION_DOWN, startX, startY);
        // A first 50 px move in each direction starts the drag and shows the trash window.
        touch(controls, MotionEvent.ACTION_MOVE, startX + 50, startY + 50);
        // The first move shows the trash. While the bubble is held its fade waits without end, so
        // the looper is not run here: the trash window is laid out by hand.
        ViewGroup trashWindow = ReflectionHelpers.getField(controls, "trashView");
        assertTrue(trashWindow.isShown());
        int width = TestApps.context().getResources().getDisplayMetrics().widthPixels;
        int height = TestApps.context().getResources().getDisplayMetrics().heightPixels;
        trashWindow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Laying out at the full display size gives the trash child real left and top values to
        // aim at.
        trashWindow.layout(0, 0, width, height);
        View trash = trashWindow.getChildAt(0);
        // Moves the touch by the trash's offset from the bubble; e.g. a bubble at (0, 200) and
        // trash at (300, 1000) start the touch at (10, 210) and end it at (310, 1010), taking the
        // bubble's origin onto the trash's.
        touch(controls, MotionEvent.ACTION_MOVE, startX + trash.getLeft() - bubbleX, startY + trash.getTop() - bubbleY);
        Vibrator vibrator = (Vibrator) TestApps.context().getSystemService(Context.VIBRATOR_SERVICE);
        // Reaching the trash gives one 70 ms vibration, checked before the release.
        assertEquals(70, shadowOf(vibrator).getMilliseconds());
        touch(controls, MotionEvent.ACTION_UP, startX + trash.getLeft() - bubbleX, startY + trash.getTop() - bubbleY);
        // Running the looper lets the drop close the controls.
        ShadowLooper.idleMainLooper();

        assertEquals(RecordingControlFloatingView.Status.HIDE, controls.getStatus());
        assertEquals(View.GONE, controls.getVisibility());
        // Closing stops the projection mock, and the service no longer counts as started.
        verify(recording.projection).stop();
        assertFalse(recording.binder.isServiceStarted());
    }

    @Test
    public void releasedBubbleSettlesAtAnEdgeAndKeepsItsPlace() throws Exception {
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        RecordingControlFloatingView controls = recording.controls();
        touch(controls, MotionEvent.ACTION_DOWN, 10, 10);
        touch(controls, MotionEvent.ACTION_MOVE, 200, 300);
        touch(controls, MotionEvent.ACTION_UP, 200, 300);
        // Two seconds of looper time let posted and delayed work, such as the move to an edge,
        // finish before positions are read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        SharedPreferences saved = TestApps.context().getSharedPreferences("RecordingControlFloatingView", Context.MODE_PRIVATE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) controls.getLayoutParams();
        int width = TestApps.context().getResources().getDisplayMetrics().widthPixels;
        // The bubble ends flush at the left edge or with its right side at the display's right
        // edge.
        assertTrue(params.x == 0 || params.x == width - controls.getWidth());
        // The stored X and Y in the RecordingControlFloatingView preferences match the final
        // position; the -1 default makes a missing value fail.
        assertEquals(params.x, saved.getInt("X", -1));
        assertEquals(params.y, saved.getInt("Y", -1));
    }

    @Test
    public void pictureBubbleFollowsTheButtonSettings() throws Exception {
        // Button type 2 selects the picture bubble, which replaces the default one once recording
        // starts.
        AppSettings.setRecordButtonType(TestApps.context(), 2);
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        recording.startRecording();
        assertTrue(recording.shown(R.id.frameLayoutStopFloatingViewPicture));
        assertFalse(recording.shown(R.id.linearLayoutStopFloatingViewDefault));

        AppSettings.setRecordButtonSize(TestApps.context(), 60);
        // Sizes are dp turned into pixels with rounding; e.g. density 1.5 gives 90 px for 60 dp.
        int px = Math.round(60 * TestApps.context().getResources().getDisplayMetrics().density);
        assertEquals(px, recording.controls().findViewById(R.id.frameLayoutStopFloatingViewPicture).getLayoutParams().width);
        // Settings changed during recording take effect on the shown bubble without restarting
        // anything.
        AppSettings.setRecordButtonType(TestApps.context(), 1);
        assertTrue(recording.shown(R.id.linearLayoutStopFloatingViewDefault));
        assertFalse(recording.shown(R.id.frameLayoutStopFloatingViewPicture));
    }

    @Test
    public void faceCamShowsTheFrontCameraAtTheChosenWidth() throws Exception {
        TestApps.setting(R.string.key_setting_avatar, true);
        AppSettings.setCameraWidth(TestApps.context(), 100);
        CameraManager cameras = (CameraManager) TestApps.context().getSystemService(Context.CAMERA_SERVICE);
        // A single front-facing camera with id "1" is registered so the face cam has a device to
        // open.
        CameraCharacteristics front = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(cameras).addCamera("1", front);
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        ShadowLooper.idleMainLooper();

        CameraFloatingView camera = ReflectionHelpers.getField(recording.service, "cameraView");
        assertTrue(camera.isShown());
        int px = Math.round(100 * TestApps.context().getResources().getDisplayMetrics().density);
        assertEquals(px, camera.findViewById(R.id.camera_preview).getLayoutParams().width);
        // Height keeps a 4:3 ratio to the width; e.g. 100 px wide gives round(133.33) = 133 px
        // high.
        assertEquals(Math.round(px * 4 / 3f), camera.findViewById(R.id.camera_preview).getLayoutParams().height);
        // The camera opens asynchronously, so the test polls for up to three seconds of wall time,
        // sleeping 20 ms and idling the looper between checks.
        long end = System.currentTimeMillis() + 3000;
        while (ReflectionHelpers.getField(camera, "cameraDevice") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ReflectionHelpers.getField(camera, "cameraDevice"));

        // Closing detaches the view and clears its camera device at once, without idling.
        camera.findViewById(R.id.camera_close).performClick();
        assertNull(camera.getParent());
        assertNull(ReflectionHelpers.getField(camera, "cameraDevice"));
    }

    @Test
    public void faceCamWithoutACameraSaysSoAndCloses() throws Exception {
        TestApps.setting(R.string.key_setting_avatar, true);
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        ShadowLooper.idleMainLooper();
        CameraFloatingView camera = ReflectionHelpers.getField(recording.service, "cameraView");
        // No camera is registered here, so the open fails, a toast reports it and the view is
        // removed from its window.
        assertEquals(recording.main.getString(R.string.camera_open_failed), ShadowToast.getTextOfLatestToast());
        assertNull(camera.getParent());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; recycle returns the event to
        // the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
