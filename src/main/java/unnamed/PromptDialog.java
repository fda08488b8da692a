/*
 * Shows an alert with a title, a message, a confirm button and a cancel button, and reduces every
 * way of closing it to one of two listener calls. The confirm button calls onConfirm; the cancel
 * button or cancelling the dialog calls onDismiss.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.galrerel.screenrecorder.R;

/**
 * A dialog that explains something and lets the user confirm it or dismiss it.
 */
public class PromptDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public interface Listener {
        void onDismiss();

        void onConfirm();
    }

    private final Listener listener;

    private PromptDialog(Listener listener) {
        this.listener = listener;
    }

    public static void show(Context context, int title, int message, int confirm, Listener listener) {
        PromptDialog prompt = new PromptDialog(listener);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, prompt)
                .setNegativeButton(R.string.cancel, prompt)
                .setOnCancelListener(prompt)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one, here only the cancel button, counts as a
        // dismissal.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onConfirm();
        } else {
            listener.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, as with the back key, does not go through onClick, so it is reported here.
        listener.onDismiss();
    }
}
