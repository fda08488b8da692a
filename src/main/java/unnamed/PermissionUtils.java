package unnamed;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.galrerel.screenrecorder.R;

/**
 * Asks again for permissions the user refused.
 */
public class PermissionUtils {

    /**
     * Explains why the microphone is needed; on confirm, asks for RECORD_AUDIO again. The
     * listener hears which way the user chose.
     */
    public static void requestRecordAudio(final Activity activity, final PromptDialog.Listener listener) {
        PromptDialog.show(activity, R.string.permission_record_audio, R.string.permission_record_audio_content,
                R.string.permission_allow, new PromptDialog.Listener() {
                    @Override
                    public void onDismiss() {
                        listener.onDismiss();
                    }

                    @Override
                    public void onConfirm() {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                        listener.onConfirm();
                    }
                });
    }
}
