/*
 * An encoder callback that only logs prepare and stop events, with the encoder, under
 * ScreenRecorderEngine's tag. One static instance serves every encoder there.
 */
package unnamed;

final class LoggingEncoderCallback implements VideoEncoder.Callback {
    @Override
    public void onPrepared(VideoEncoder encoder) {
        Logger.verbose(ScreenRecorderEngine.TAG, "onPrepared:encoder=" + encoder);
    }

    @Override
    public void onStopped(VideoEncoder encoder) {
        Logger.verbose(ScreenRecorderEngine.TAG, "onStopped:encoder=" + encoder);
    }
}
