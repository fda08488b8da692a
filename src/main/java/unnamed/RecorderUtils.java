/*
 * Reads and writes the system "show_touches" setting and probes whether the microphone can record.
 * The setting calls swallow any exception, so a write without permission is silently lost and a
 * failed read reports false. canRecordAudio starts a real recording to a temporary file in the
 * data dir, then tears the recorder down and deletes the file.
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

/**
 * Recorder settings
 */
public class RecorderUtils {

    public static boolean isShowTouchesEnabled(final Context c) {
        boolean isEnabled = false;
        try {
            // Any nonzero value counts as enabled, and a missing setting defaults to 0.
            isEnabled = !(Settings.System.getInt(c.getContentResolver(), "show_touches", 0) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    public static void enableShowTouches(final Context c) {
        try {
            Settings.System.putInt(c.getContentResolver(), "show_touches", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disableShowTouches(final Context c) {
        try {
            Settings.System.putInt(c.getContentResolver(), "show_touches", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the microphone by really starting an AMR-NB recording into temp.amr. Any exception
     * while setting up, preparing or starting releases the recorder and returns false.
     */
    public static boolean canRecordAudio() {
        boolean result = true;
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // getDataDir() ends with a separator, so this yields <data dir>/temp.amr.
            recorder.setOutputFile(StorageUtils.getDataDir() + "temp.amr");
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
            }
            return false;
        } catch (IllegalStateException e) {
            if (recorder != null) {
                try {
                    recorder.reset();
                    recorder.release();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        } catch (Exception e) {
            // Any other exception releases the recorder without resetting it and reports false.
            result = false;
            e.printStackTrace();
            recorder.release();
            return result;
        }
        if (null == recorder) {
            return result;
        }
        try {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            // Once recording has started, the recorder is reset and released and the temporary
            // file is removed. The probe then answers true unless the retry of this cleanup also
            // throws IllegalStateException.
            recorder.reset();
            recorder.release();
            File file = new File(StorageUtils.getDataDir() + "temp.amr");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e1) {
            // The retry repeats reset, release and file removal; any exception from it other than
            // IllegalStateException is printed, and the probe still returns true.
            try {
                e1.printStackTrace();
                recorder.reset();
                recorder.release();
                File file = new File(StorageUtils.getDataDir() + "temp.amr");
                if (file.exists()) {
                    file.delete();
                }
            } catch (IllegalStateException e2) {
                if (recorder != null) {
                    try {
                        recorder.reset();
                        recorder.release();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                return false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

}
