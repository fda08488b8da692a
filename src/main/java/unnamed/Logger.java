package unnamed;

import android.util.Log;

/*
 * Android Util Logger
 */
public class Logger {

    // tag
    public static final String TAG = Logger.class.getSimpleName();

    // switch for control
    public static boolean enabled = false;

    // record runtime log information, level is "I"
    public static void info(String tag, String msg) {
        // Every method writes nothing while enabled is false, which is its default. Set it to true
        // before the messages are logged.
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    // record runtime log information, level is "E"
    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    // record runtime log information, level is "E"
    public static void error(String tag, String msg, Throwable tr) {
        // The Throwable overloads pass the stack trace to Log, so it is printed after the message.
        if (enabled) {
            Log.e(tag, msg, tr);
        }
    }

    // record runtime log information, level is "D"
    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    // record runtime log information, level is "D"
    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.d(tag, msg, tr);
        }
    }

    // record runtime log information, level is "V"
    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    // record runtime log information, level is "W"
    public static void warning(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    // record runtime log information, level is "W"
    public static void warning(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.w(tag, msg, tr);
        }
    }

}
