/*
 * Mono AAC encoder fed from the microphone, built on VideoEncoder's codec and callback fields.
 * prepare() configures the codec and an AudioRecord of matching sample rate. startRecording()
 * starts the microphone before the base class. feedInput() copies each read into a codec input
 * buffer, endInput() queues end of stream, and release() stops the microphone before the base
 * class releases its part.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC audio from the microphone.
 */
public class AudioEncoder extends VideoEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * 44.1 kHz mono at 96 kbit/s. The rate must match the AudioRecord below, because both use
     * SAMPLE_RATE.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 96000;

    private AudioRecord audioRecord;
    private byte[] pcm;

    public AudioEncoder(MediaMuxerWrapper muxer, Callback callback) {
        super(muxer, callback);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // At least 4096 bytes: a reported minimum of 3584 gives 4096, and 8192 stays 8192.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // Preparation is reported only after both the codec and the microphone exist.
        callback.onPrepared(this);
    }

    @Override
    void startRecording() {
        // The microphone is already capturing when the base class starts.
        audioRecord.startRecording();
        super.startRecording();
    }

    /**
     * Reads the microphone into the codec's next free input buffer.
     */
    @Override
    protected void feedInput() {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            // The array only grows, so it is reused whenever it is already large enough for the
            // buffer.
            if (pcm == null || pcm.length < buffer.remaining()) {
                pcm = new byte[buffer.remaining()];
            }
            // Negative results from read are error codes, and become 0 so an empty buffer is
            // queued instead.
            int read = Math.max(audioRecord.read(pcm, 0, buffer.remaining()), 0);
            buffer.put(pcm, 0, read);
            // Timestamps come from System.nanoTime in microseconds, the unit MediaCodec expects.
            codec.queueInputBuffer(index, 0, read, System.nanoTime() / 1000, 0);
        }
    }

    @Override
    protected void endInput() {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            // End of stream travels as an empty buffer. If no input buffer frees up within
            // TIMEOUT_US, nothing is queued.
            codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Override
    protected void release() {
        // The microphone is stopped and released before the base class releases the codec.
        audioRecord.stop();
        audioRecord.release();
        super.release();
    }
}
