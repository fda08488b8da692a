/*
 * Runs whole recordings through Recording with a shadow MediaRecorder that can refuse the
 * microphone or sound, and checks the video size, orientation hint, output path, saved file and
 * messages. Both engines are covered: MediaRecorder by default, and the record-engine setting "1",
 * where shadow encoders copy input to output and the audio source fills every read. Further tests
 * cover the microphone denied by app ops, held by another app or unusable with sound, a new
 * projection replacing the recorder, a failing virtual display, a start after the service died,
 * and freeing memory with game boost. setUp resets the shadow's static switches because they
 * outlive each test.
 */
package com.galrerel.screenrecorder;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppSettings;
import unnamed.ScreenRecorderEngine;
import unnamed.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTest.HintedMediaRecorder.class)
public class RecordingTest {

    /**
     * The device's recorder as Robolectric's shadow has it, keeping the orientation hint too. With
     * micTaken another app holds the microphone; with soundUnsupported an MPEG-4 recording with
     * sound cannot be prepared.
     */
    @Implements(MediaRecorder.class)
    public static class HintedMediaRecorder extends ShadowMediaRecorder {
        /**
         * When set, every setAudioSource call throws.
         */
        static boolean micTaken;
        /**
         * When set, prepare throws for a microphone recording in MPEG-4.
         */
        static boolean soundUnsupported;
        /**
         * Every recorder that refused the microphone, so a test can check that each one was
         * released.
         */
        static final List<HintedMediaRecorder> refusedMic = new ArrayList<>();
        /**
         * -1 until setOrientationHint is called, so a 0 in a test means the hint was really set to
         * 0.
         */
        int hint = -1;

        @Implementation
        protected void setOrientationHint(int degrees) {
            hint = degrees;
        }

        @Implementation
        protected void setAudioSource(int source) {
            if (micTaken) {
                refusedMic.add(this);
                // Throwing RuntimeException is how the platform reports a microphone it cannot
                // open.
                throw new RuntimeException("setAudioSource failed.");
            }
            super.setAudioSource(source);
        }

        @Implementation
        protected void prepare() {
            // Only the microphone with MPEG-4 fails, so a second prepare without sound goes
            // through.
            if (soundUnsupported && getAudioSource() == MediaRecorder.AudioSource.MIC && getOutputFormat() == MediaRecorder.OutputFormat.MPEG_4) {
                throw new IllegalStateException("prepare failed.");
            }
            super.prepare();
        }
    }

    private static HintedMediaRecorder recorder(Recording recording) {
        // The real MediaRecorder sits in a private field of the binder's recorder; its shadow is
        // this class because of the Config above.
        return Shadow.extract(ReflectionHelpers.getField(recording.binder.getRecorder(), "mediaRecorder"));
    }

    @Before
    public void setUp() {
        TestApps.setUp();
        // The switches are static and must not leak from an earlier test.
        HintedMediaRecorder.micTaken = false;
        HintedMediaRecorder.soundUnsupported = false;
        HintedMediaRecorder.refusedMic.clear();
    }

    @Test
    public void modeZeroRecordsWithTheSettingsAndStops() throws Exception {
        // The size setting is width*height.
        TestApps.setting(R.string.key_setting_video_dp, "854*480");
        TestApps.setting(R.string.key_setting_video_fps, "25");
        TestApps.setting(R.string.key_setting_orientation, "2");
        Recording recording = new Recording();
        // The fragment asks for consent under request 1000 (the activity adds the fragment index).
        assertEquals(1000, recording.tapGameAndGrant().requestCode & 0xffff);
        verify(recording.projectionManager).getMediaProjection(eq(android.app.Activity.RESULT_OK), any(Intent.class));
        assertTrue(recording.shown(R.id.linearLayoutStartFloatingView));

        recording.startRecording();
        assertTrue(recording.binder.getRecorder().isRecording());
        HintedMediaRecorder recorder = recorder(recording);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Landscape: the long side first.
        assertEquals(854, recorder.getVideoWidth());
        assertEquals(480, recorder.getVideoHeight());
        assertEquals(25, recorder.getVideoFrameRate());
        // The virtual display is already sized as the screen shows it: no turn on playback.
        assertEquals(0, recorder.hint);
        // The virtual display gets the same 854 by 480, which is why no turn is needed on
        // playback.
        verify(recording.projection).createVirtualDisplay(any(String.class), eq(854), eq(480), anyInt(), anyInt(), any(), any(), any());
        assertTrue(recording.shown(R.id.linearLayoutStopFloatingViewDefault));
        File video = new File(recording.binder.getRecorder().getOutputPath());
        // The output sits in a folder named after the recorded game's package.
        assertEquals("com.example.kart", video.getParentFile().getName());
        assertEquals("AcmeCapture", video.getParentFile().getParentFile().getName());
        // Gives the output file content, so the length check after stopping can pass.
        TestApps.write(video, 3);

        recording.tap(R.id.linearLayoutStopRoot);
        assertFalse(recording.binder.getRecorder().isRecording());
        // The stopped recorder is released; a new one waits for the next recording.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // Read again through the field, the recorder is now a fresh one in its initial state.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder(recording).getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        assertTrue(video.length() > 0);
        assertEquals(recording.main.getString(R.string.recording_finished), ShadowToast.getTextOfLatestToast());
        // After stopping, the main screen's pager moves to page 1.
        assertEquals(1, ((ViewPager) recording.main.findViewById(R.id.recorder_pager)).getCurrentItem());
    }

    @Test
    public void portraitRecordingAtTheAutomaticSizeIsNotTurned() throws Exception {
        // "0*0" asks for the automatic size.
        TestApps.setting(R.string.key_setting_video_dp, "0*0");
        TestApps.setting(R.string.key_setting_orientation, "1");
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        recording.startRecording();
        HintedMediaRecorder recorder = recorder(recording);
        // The automatic size is the screen's, taken at application start.
        assertEquals(AppSettings.getWindowWidth(TestApps.context()), recorder.getVideoWidth());
        assertEquals(AppSettings.getWindowHeight(TestApps.context()), recorder.getVideoHeight());
        // Portrait orientation "1" gives a width smaller than the height.
        assertTrue(recorder.getVideoWidth() < recorder.getVideoHeight());
        assertEquals(0, recorder.hint);
    }

    @Test
    public void modeOneRecordsPausesResumesAndStops() throws Exception {
        TestApps.setting(R.string.key_setting_record_engine, "1");
        // Input and output buffers of 4096 bytes, each copying its input straight to its output.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Reports every requested byte as read, so audio capture never comes up short.
                return size;
            }
        });
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        recording.startRecording();
        ScreenRecorderEngine engine = recording.binder.getFallbackRecorder();
        assertTrue(engine.isRecording());
        assertTrue(recording.shown(R.id.linearLayoutStopAdvFloatingViewDefault));

        // In this engine the stop bubble opens the panel instead of stopping.
        recording.tap(R.id.linearLayoutStopAdvRoot);
        assertTrue(recording.panel().isShown());
        recording.tapPanel(R.id.imageButtonPauseResume);
        assertTrue(engine.isPaused());
        // The pause toast names the game, Kart.
        assertEquals(recording.main.getString(R.string.recording_is_paused, "Kart"), ShadowToast.getTextOfLatestToast());
        recording.tapPanel(R.id.imageButtonPauseResume);
        assertFalse(engine.isPaused());

        File video = new File(engine.getOutputPath());
        recording.tapPanel(R.id.imageButtonStop);
        assertFalse(engine.isRecording());
        assertTrue(video.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
    }

    @Test
    public void micRefusedByAppOpsRecordsWithoutSound() throws Exception {
        // The op numbered 27 is set to MODE_IGNORED for this app's uid and package.
        shadowOf((AppOpsManager) TestApps.context().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(27, Process.myUid(), TestApps.context().getPackageName(), AppOpsManager.MODE_IGNORED);
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        recording.startRecording();
        // The refusal turns the microphone setting off and marks audio as denied, yet recording
        // still starts, with audio source 0.
        assertFalse(AppSettings.isVideoMicEnabled(TestApps.context()));
        assertTrue(AppSettings.isDenyRecordAudio(TestApps.context()));
        assertTrue(recording.binder.getRecorder().isRecording());
        HintedMediaRecorder recorder = recorder(recording);
        assertEquals(0, recorder.getAudioSource());
    }

    @Test
    public void micHeldByAnotherAppIsReportedAndItsCheckReleasesTheRecorder() {
        HintedMediaRecorder.micTaken = true;
        Recording recording = new Recording();
        ((GridView) recording.main.findViewById(R.id.man_can_record_gv)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(recording.main.getString(R.string.record_mic_unavailable), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // A non-empty list proves the check tried the microphone; each recorder that refused must
        // then be released.
        assertFalse(HintedMediaRecorder.refusedMic.isEmpty());
        for (HintedMediaRecorder check : HintedMediaRecorder.refusedMic) {
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, check.getState());
        }
    }

    @Test
    public void recorderThatCannotBePreparedWithSoundRecordsWithout() throws Exception {
        HintedMediaRecorder.soundUnsupported = true;
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        recording.startRecording();
        assertFalse(AppSettings.isVideoMicEnabled(TestApps.context()));
        // The failed prepare is written to error_log.txt before the recording goes ahead without
        // sound.
        assertTrue(new File(StorageUtils.getDataDir(), "error_log.txt").length() > 0);
        assertTrue(recording.binder.getRecorder().isRecording());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(recording).getState());
        assertEquals(0, recorder(recording).getAudioSource());
    }

    @Test
    public void aNewProjectionReleasesTheRecorderOfTheLastOne() {
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        HintedMediaRecorder first = recorder(recording);
        // Closing the controls ends the first round, so the second grant creates a new projection.
        recording.service.onClosedByMagnetism();
        recording.tapGameAndGrant();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder(recording).getState());
    }

    @Test
    public void engineThatCannotStartReportsNotSupported() throws Exception {
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        // Stubbed only after consent, so the grant succeeds and just starting the virtual display
        // fails.
        when(recording.projection.createVirtualDisplay(any(String.class), anyInt(), anyInt(), anyInt(), anyInt(), any(), any(), any()))
                .thenThrow(new IllegalStateException("no display"));
        recording.startRecording();
        assertEquals(recording.main.getString(R.string.record_exception_no_support), ShadowToast.getTextOfLatestToast());
        // After the failure the start bubble is shown again.
        assertTrue(recording.shown(R.id.linearLayoutStartFloatingView));
    }

    @Test
    public void startAfterTheServiceDiedShowsTheExceptionDialog() throws Exception {
        Recording recording = new Recording();
        recording.tapGameAndGrant();
        // Destroys the service, then sends the fragment a start result with request 100 and
        // orientation 1 directly.
        recording.service.onDestroy();
        Bundle start = new Bundle();
        start.putInt("arg_orientation", 1);
        recording.recordPage().onResult(100, start);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(recording.main.getString(R.string.exception_title), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(new File(StorageUtils.getDataDir(), "error_log.txt").length() > 0);
    }

    @Test
    public void lowMemoryWithGameBoostKillsBackgroundApps() throws Exception {
        TestApps.setting(R.string.key_setting_game_boost, true);
        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.service = new ComponentName("com.example.chat", "com.example.chat.SyncService");
        ActivityManager activityManager = (ActivityManager) TestApps.context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Collections.singletonList(other));
        Recording recording = new Recording();

        // TRIM_MEMORY_RUNNING_CRITICAL with game boost on is what starts closing background apps.
        recording.service.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        long end = System.currentTimeMillis() + 5000;
        // The work runs off the main thread, so the count is polled every 20 ms for up to 5
        // seconds.
        while (AppSettings.getMobileRunningAppNums(TestApps.context()) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, AppSettings.getMobileRunningAppNums(TestApps.context()));
        // The shadow records the package whose background processes were killed.
        assertEquals("com.example.chat", shadowOf(activityManager).getBackgroundPackage());
    }
}
