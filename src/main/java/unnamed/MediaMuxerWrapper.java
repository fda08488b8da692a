package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the tracks of its encoders into one MP4 file. Writing starts once every encoder has
 * added its track; samples are dropped while paused, and later ones are shifted back by the time
 * spent paused.
 */
public class MediaMuxerWrapper {
    private static final String TAG = MediaMuxerWrapper.class.getSimpleName();

    private final MediaMuxer muxer;
    private final List<VideoEncoder> encoders = new ArrayList<>();
    private int addedTracks;
    private boolean started;
    private boolean paused;
    private long pauseStartUs;
    private long pausedTotalUs;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    synchronized void addEncoder(VideoEncoder encoder) {
        encoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (VideoEncoder encoder : encoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (VideoEncoder encoder : encoders) {
            encoder.startRecording();
        }
    }

    /**
     * Ends every encoder and waits for them, so the file is complete when this returns.
     */
    public void stopRecording() {
        for (VideoEncoder encoder : encoders) {
            encoder.stopRecording();
        }
        for (VideoEncoder encoder : encoders) {
            try {
                encoder.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            try {
                if (started) {
                    started = false;
                    muxer.stop();
                }
                muxer.release();
            } catch (IllegalStateException e) {
                // A muxer stopped before any sample was written cannot finish the file.
                Logger.error(TAG, "stop: " + e);
            }
        }
    }

    public synchronized void pauseRecording() {
        if (!paused) {
            paused = true;
            pauseStartUs = System.nanoTime() / 1000;
        }
    }

    public synchronized void resumeRecording() {
        if (paused) {
            paused = false;
            pausedTotalUs += System.nanoTime() / 1000 - pauseStartUs;
        }
    }

    /**
     * Returns the track index; the muxer starts when the last encoder's track is added.
     */
    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        addedTracks++;
        if (addedTracks == encoders.size()) {
            muxer.start();
            started = true;
            Logger.info(TAG, "muxer started");
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started && !paused) {
            info.presentationTimeUs -= pausedTotalUs;
            muxer.writeSampleData(track, data, info);
        }
    }
}
