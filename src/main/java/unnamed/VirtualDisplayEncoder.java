/*
 * Encodes a screen capture to H.264. prepare configures a surface-input encoder and keeps its
 * input surface. startRecording starts the encoder thread and then points a mirroring virtual
 * display of the projection at that surface. release frees the display and the surface before the
 * codec.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.view.Surface;

import com.galrerel.screenrecorder.RecorderApplication;

import java.io.IOException;

/**
 * H.264 video of a virtual display of the projection, at the settings' bit rate and frame rate.
 */
public class VirtualDisplayEncoder extends VideoEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;

    private final MediaProjection projection;
    private final int width;
    private final int height;
    private final int dpi;
    private Surface inputSurface;
    private VirtualDisplay virtualDisplay;

    public VirtualDisplayEncoder(MediaMuxerWrapper muxer, Callback callback, MediaProjection projection, int width, int height, int dpi) {
        super(muxer, callback);
        this.projection = projection;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // The surface color format means frames arrive through the input surface, so feedInput
        // needs no override.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, AppSettings.getVideoBitRate(RecorderApplication.getInstance()));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, AppSettings.getVideoFrameRate(RecorderApplication.getInstance()));
        // One key frame each second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be made after configure and before the codec starts.
        inputSurface = codec.createInputSurface();
        callback.onPrepared(this);
    }

    @Override
    void startRecording() {
        super.startRecording();
        // The display is created only after the codec has started, so its frames reach a running
        // encoder.
        virtualDisplay = projection.createVirtualDisplay(getClass().getSimpleName(), width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, inputSurface, null, null);
    }

    @Override
    protected void endInput() {
        // Surface input has no input buffers to flag, so end of stream is signalled on the codec
        // itself.
        codec.signalEndOfInputStream();
    }

    @Override
    protected void release() {
        // Display and surface go before super.release stops the codec they feed.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (inputSurface != null) {
            inputSurface.release();
        }
        super.release();
    }
}
