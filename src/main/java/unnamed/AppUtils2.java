package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Package manager helpers. Lookups return a default (empty label, null icon, false) instead of
 * throwing.
 */
public class AppUtils2 {
    /**
     * Go to specific app, if exist
     *
     * @param c           Context
     * @param packageName Package name
     */
    public static void launchApp(Context c, String packageName) {
        // Does nothing when packageName equals this app's own package name, compared
        // case-insensitively. Any exception from the lookup or start is only printed.
        try {
            if (!AppUtils.getAppPackageName().equalsIgnoreCase(packageName)) {
                Intent launchIntent = c.getPackageManager().getLaunchIntentForPackage(packageName);
                c.startActivity(launchIntent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Go to home
     *
     * @param context
     */
    public static void goHome(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // A Service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Get app name
     *
     * @param context     Context
     * @param packageName Package name
     * @return Application name
     */
    public static String getAppLabel(Context context, String packageName) {
        // Never returns null. A null context, an empty package name or an unknown package gives
        // "".
        String label = "";
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
                label = context.getPackageManager().getApplicationLabel(info).toString();
            } catch (PackageManager.NameNotFoundException e1) {
            } catch (Exception e2) {
            }
        }
        return label;
    }

    /**
     * Load app name
     *
     * @param context     Context
     * @param packageName Package name
     * @param textView    TextView
     */
    public static void loadAppLabel(final Context context, final String packageName, final TextView textView) {
        // The label is loaded by a background task, so the caller is not blocked.
        AsyncTaskExecutor.execute(new MetadataTextTask(context, packageName, textView));
    }

    /**
     * Get app icon
     *
     * @param context     Context
     * @param packageName Package name
     * @return Application icon
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        // Null when the package is not found or the lookup fails.
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
        }
        return icon;
    }

    /**
     * Load app icon
     *
     * @param context     Context
     * @param packageName Package name
     * @param imageView   ImageView
     */
    public static void loadAppIcon(Context context, String packageName, ImageView imageView) {
        AsyncTaskExecutor.execute(new ThumbnailLoadTask(context, packageName, imageView));
    }

    /**
     * Check if app is installed
     *
     * @param c           Context
     * @param packageName Package name
     * @return true, if app is installed; false, otherwise
     */
    public static boolean isAppInstalled(Context c, String packageName) {
        // Installed means getApplicationInfo succeeded. NameNotFoundException or any other error
        // gives false.
        boolean isInstalled = false;
        try {
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e1) {
        } catch (Exception e2) {
        }
        return isInstalled;
    }
}
