/*
 * Wraps the application's default SharedPreferences with typed get and put methods. getInstance
 * keeps one shared helper; each put edits, stores and saves a single key while holding a private
 * lock object, so puts through one helper do not interleave, while reads go straight to the
 * preferences without locking.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class PrefsHelper {
    private static PrefsHelper instance = null;
    /**
     * A zero-length array used only as the monitor for the put methods.
     */
    private final byte[] lock = new byte[0];

    private SharedPreferences prefs = null;

    public PrefsHelper(Context context) {
        // The application context is used so the helper keeps no Activity alive.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one helper.
     */
    public synchronized static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * apply() above Froyo writes asynchronously, and commit() blocks. Any Exception or Error is
     * printed and swallowed, so callers never learn that a write failed.
     */
    public static void commitEditor(SharedPreferences.Editor editor) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value) {
        // Each put makes its own editor, so two puts are two separate writes, not one batch.
        synchronized (lock) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(key, value);
            PrefsHelper.commitEditor(editor);
        }
    }

    public void putInt(String key, int value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt(key, value);
            PrefsHelper.commitEditor(editor);
        }
    }

    public void putFloat(String key, float value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putFloat(key, value);
            PrefsHelper.commitEditor(editor);
        }
    }

    public void putString(String key, String value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, value);
            PrefsHelper.commitEditor(editor);
        }
    }

    //------------------------get()

    public int getInt(String key, int defValue) {
        // The default comes back when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException, and the same holds for the getters below.
        return getPrefs().getInt(key, defValue);
    }


    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);

    }

    public float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }


}
