/*
 * Runs one MediaCodec encoder on a thread of its own and passes its output into a shared muxer. A
 * subclass's prepare builds the codec. startRecording then starts the codec and a thread running
 * run, which feeds input until stopRecording sets a flag. After that it signals end of input once
 * and keeps draining until the codec emits end of stream or a second has passed. The thread then
 * releases the codec and reports onStopped, and join lets a caller wait for all of that.
 */
package unnamed;

import android.media.MediaCodec;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base of the encoders of ScreenRecorderEngine: a MediaCodec whose output a thread of its own
 * hands to the muxer it joined, until the end of the stream.
 */
public abstract class VideoEncoder implements Runnable {

    public interface Callback {
        void onPrepared(VideoEncoder encoder);

        void onStopped(VideoEncoder encoder);
    }

    /**
     * At most 10 ms of blocking in each dequeueOutputBuffer call when the codec has no output
     * ready.
     */
    protected static final long TIMEOUT_US = 10000;
    /**
     * How long after a stop the end of the stream is waited for.
     */
    private static final long STOP_WAIT_MS = 1000;

    protected final MediaMuxerWrapper muxer;
    protected final Callback callback;
    protected MediaCodec codec;
    /**
     * Volatile because stopRecording writes it on the caller's thread while run reads it on the
     * encoder thread.
     */
    protected volatile boolean stopRequested;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until the codec reports its output format; samples drained before that are released
     * unwritten.
     */
    private int trackIndex = -1;
    private Thread thread;

    protected VideoEncoder(MediaMuxerWrapper muxer, Callback callback) {
        this.muxer = muxer;
        this.callback = callback;
        muxer.addEncoder(this);
    }

    /**
     * Creates and configures the codec and its input.
     */
    abstract void prepare() throws IOException;

    /**
     * Gives the codec the input it has waiting; called over and over until a stop.
     */
    protected void feedInput() {
    }

    /**
     * Tells the codec that no more input comes.
     */
    protected abstract void endInput();

    /**
     * Frees the input and the codec once the stream has ended.
     */
    protected void release() {
        codec.stop();
        codec.release();
    }

    void startRecording() {
        codec.start();
        thread = new Thread(this, getClass().getSimpleName());
        thread.start();
    }

    void stopRecording() {
        stopRequested = true;
    }

    void join() throws InterruptedException {
        if (thread != null) {
            thread.join();
        }
    }

    @Override
    public void run() {
        // Zero means no stop has been seen yet; setting it once makes endInput run exactly once.
        long stopTime = 0;
        boolean ended = false;
        while (!ended) {
            if (!stopRequested) {
                feedInput();
            } else if (stopTime == 0) {
                stopTime = System.currentTimeMillis();
                endInput();
            }
            // drain runs first on every pass, so output is still written after a stop; e.g. a stop
            // at time T ends the loop at end of stream or at the first pass after T + 1000 ms.
            ended = drain() || (stopTime > 0 && System.currentTimeMillis() - stopTime > STOP_WAIT_MS);
        }
        release();
        callback.onStopped(this);
    }

    /**
     * Hands all waiting output to the muxer; true once the end of the stream has come out.
     */
    private boolean drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The format already carries the codec configuration.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0 && trackIndex >= 0 && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                // Every dequeued buffer goes back to the codec, written or not, or the codec would
                // run out of output buffers.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Other negative codes loop straight back to dequeue again.
                return false;
            }
        }
    }
}
