package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast utility
 */
public class ToastUtils {

    /**
     * One shared Toast makes a new message replace the visible one. Its duration is set by
     * whichever method created it first; later calls only change the text.
     */
    private static Toast toast;

    /**
     * Display short notification
     *
     * @param c    Context
     * @param text text
     */
    public static void showShort(final Context c, final int text) {
        if (null == toast) {
            toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
        } else {

            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Display long notification
     *
     * @param c    Context
     * @param text text
     */
    public static void showLong(final Context c, final int text) {
        if (null == toast) {
            toast = Toast.makeText(c, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
