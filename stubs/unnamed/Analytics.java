package unnamed;

import android.content.Context;

/**
 * Stand-in for the page-analytics service the app reports screen views to. That service is not
 * rebuilt here: the calls are accepted and nothing is sent.
 */
public class Analytics {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
