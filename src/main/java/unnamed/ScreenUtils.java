package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen metrics of the default display.
 */
public class ScreenUtils {

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private static Point getRealSize(Context context) {
        Point size = new Point();
        getDisplay(context).getRealSize(size);
        return size;
    }

    public static int getScreenWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getRealSize(context).y;
    }

    /**
     * The short side, the width in portrait.
     */
    public static int getPortraitWidth(Context context) {
        Point size = getRealSize(context);
        return Math.min(size.x, size.y);
    }

    /**
     * The long side, the width in landscape.
     */
    public static int getLandscapeWidth(Context context) {
        Point size = getRealSize(context);
        return Math.max(size.x, size.y);
    }

    /**
     * The window type of the floating views: TYPE_APPLICATION_OVERLAY from Android 8.0 on, where
     * an app may no longer add toast windows, TYPE_TOAST from KitKat, and TYPE_PHONE below it.
     */
    @SuppressWarnings("deprecation")
    public static int getOverlayWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private static int getDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimension(context, "navigation_bar_height");
    }

    /**
     * True when the display is larger than the area given to apps, which is the case while a
     * navigation bar takes part of it.
     */
    public static boolean hasNavigationBar(Context context) {
        DisplayMetrics app = new DisplayMetrics();
        getDisplay(context).getMetrics(app);
        Point real = getRealSize(context);
        return real.x > app.widthPixels || real.y > app.heightPixels;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The orientation the default display shows now, in the values of getScreenOrientation:
     * ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getDisplayRotation(Context context) {
        Point size = getRealSize(context);
        return size.x > size.y ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }
}
