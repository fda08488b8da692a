/*
 * Builds the recording path for tests: a mocked MediaProjectionManager and MediaProjection, a
 * ServiceRecorder bound through the shadow context, and ActivityMain with Kart as its only stored
 * game. The constructor's order matters: the mocked manager is put on each base context before it
 * is looked up, the binder is registered before the main screen binds, and the start the fragment
 * sends is handed to the service by hand. The helpers then tap the game, grant consent, and reach
 * the floating controls and the pause panel inside the service through private fields.
 */
package com.galrerel.screenrecorder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.activity.ActivityMain;
import com.galrerel.screenrecorder.ui.adapter.ColumnPagerAdapter;
import com.galrerel.screenrecorder.ui.service.ServiceRecorder;
import com.galrerel.screenrecorder.widget.RecordingControlFloatingView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AppInfoDao;
import unnamed.RecordFragment;
import unnamed.RecorderBinder;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recording path as the app joins it: the main screen, its bound ServiceRecorder and a
 * stand-in of the device's screen-capture service, which Robolectric lacks.
 */
final class Recording {

    final MediaProjectionManager projectionManager = mock(MediaProjectionManager.class);
    final MediaProjection projection = mock(MediaProjection.class);
    final ServiceRecorder service;
    final RecorderBinder binder;
    final ActivityMain main;

    Recording() {
        // The consent intent only has to be captured and answered; its action is never resolved.
        when(projectionManager.createScreenCaptureIntent()).thenReturn(new Intent("screen.capture.CONSENT"));
        // Any grant, whatever its result code and data, yields the same projection mock.
        when(projectionManager.getMediaProjection(anyInt(), any(Intent.class))).thenReturn(projection);
        Context app = TestApps.context();
        TestApps.install("com.example.kart", "Kart");
        AppInfo kart = new AppInfo();
        kart.setPackageName("com.example.kart");
        kart.setName("Kart");
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(kart);
        new AppInfoDao(app).saveAppInfos(apps);

        service = Robolectric.buildService(ServiceRecorder.class).create().get();
        // The service's own context gets the mock, since the service looks up the projection
        // manager there.
        giveProjectionManager(service.getBaseContext());
        // onBind is called directly and its result cast to RecorderBinder, which the tests then
        // use to reach the recorders.
        binder = (RecorderBinder) service.onBind(null);
        // Any bindService for ServiceRecorder from the app context is answered with this binder.
        shadowOf(TestApps.context()).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceRecorder.class), binder);

        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).create();
        // Set between create and start, so from start on the activity's context returns the mock.
        giveProjectionManager(controller.get().getBaseContext());
        main = controller.start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        // The fragment starts the service with its result receiver; hand that start to it.
        service.onStartCommand(shadowOf(TestApps.context()).getNextStartedService(), 0, 1);
    }

    private void giveProjectionManager(Context context) {
        ((ShadowContextImpl) Shadow.extract(context)).setSystemService(Context.MEDIA_PROJECTION_SERVICE, projectionManager);
    }

    /**
     * Taps the game's tile and grants screen capture; the start controls then show.
     */
    ShadowActivity.IntentForResult tapGameAndGrant() {
        GridView grid = main.findViewById(R.id.man_can_record_gv);
        // Position 0 is Kart, the only stored app that is installed.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        // RESULT_OK grants consent; the mocked manager returns the projection whatever data intent
        // comes with it.
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        return consent;
    }

    RecordingControlFloatingView controls() {
        // The floating controls are a private field of the service, read by reflection.
        return ReflectionHelpers.getField(service, "recordingControlView");
    }

    void tap(int id) {
        controls().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the START bubble and lets the countdown, set to its shortest, run out: it counts in
     * real time.
     */
    void startRecording() throws InterruptedException {
        // The countdown runs in real time, so it is set to its shortest.
        TestApps.setting(R.string.key_setting_countdown_time, "1");
        tap(R.id.linearLayoutStartRoot);
        long end = System.currentTimeMillis() + 5000;
        // Polls every 50 ms of real time plus 100 ms of looper time until the status leaves
        // PROGRESS or 5 seconds pass; on timeout it returns quietly and the caller's assertions
        // fail instead.
        while (controls().getStatus() == RecordingControlFloatingView.Status.PROGRESS && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    View panel() {
        // The pause, resume and stop panel is a private field of the controls.
        return ReflectionHelpers.getField(controls(), "pauseResumeStopView");
    }

    void tapPanel(int id) {
        panel().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    RecordFragment recordPage() {
        ViewPager pager = main.findViewById(R.id.recorder_pager);
        return (RecordFragment) ((ColumnPagerAdapter) pager.getAdapter()).getFragmentAt(0);
    }

    boolean shown(int id) {
        // isShown is true only when the view and every ancestor are visible.
        return controls().findViewById(id).isShown();
    }
}
