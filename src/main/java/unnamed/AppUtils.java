/*
 * Static helpers built on the Android PackageManager: the app's own package, version name and
 * code, a channel number, filtered lists of installed apps, launching an app or the home screen,
 * and label, icon and install checks. Most failures are caught and turned into defaults ("", 0,
 * null or false) instead of being thrown. Label and icon loading for views is handed to tasks run
 * by AsyncTaskExecutor.
 */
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

import com.galrerel.screenrecorder.RecorderApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

	/**
	 * Uses the application singleton, so no Context is needed. Returns "" if that lookup throws.
	 * launchApp compares against this value.
	 */
	public static String getAppPackageName() {
		String packageName = "";

		try {
			packageName = RecorderApplication.getInstance().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageName;
	}

	/**
	 * Returns "" when the package info has a null or empty version name or the lookup throws, so
	 * callers never get null.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";

		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;

		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Looks for the channel in this order: stored setting, then a channel entry in the APK, then
	 * the "cn" asset. A non-empty value found after the setting is saved back, so later calls stop
	 * at the setting. The text is parsed as an int, e.g. "102" gives 102. Empty or non-numeric
	 * text gives 0.
	 */
	public static int getChannelCode(Context context) {
		int channelCode = 0;
		String channel = AppSettings.getAppChannelId(context);

		try {
			if(TextUtils.isEmpty(channel)) {
				channel = readChannelFromApk(context);
				if(TextUtils.isEmpty(channel)) {
					channel = AssetUtils.readAsset(context, "cn");
					if(!TextUtils.isEmpty(channel)) {
						AppSettings.setAppChannelId(context, channel);
					}
				} else {
					AppSettings.setAppChannelId(context, channel);
				}
			}

			if(!TextUtils.isEmpty(channel)) {
				channelCode = Integer.parseInt(channel);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return channelCode;
	}

	// Reads the channel from the name of a "META-INF/gsr_channel_..." entry in the APK
	private static String readChannelFromApk(Context context) {
		// sourceDir is the path of the installed APK, opened here as a zip so its entry names can
		// be scanned.
		String sourceDir = context.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		String entryName = "";

		try {
			zipFile = new ZipFile(sourceDir);

			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// Stops at the first matching entry. The zip is closed in finally whether a match was
			// found or an IOException happened.
			while(entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if(name.startsWith("META-INF/gsr_channel")) {
					entryName = name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		String channel = "";
		// Splitting on underscores keeps the third piece, e.g. "META-INF/gsr_channel_102" gives
		// ["META-INF/gsr", "channel", "102"] and channel "102". With no match, entryName stays "",
		// the split has one piece, and "" is returned.
		String[] parts = entryName.split("_");
		if(parts != null && parts.length >= 3) {
			channel = parts[2].toString();
		}

		return channel;
	}

	/**
	 * Copies the PackageManager result into a new ArrayList so entries can be removed from it. A
	 * null manager yields an empty list. Every entry whose package name equals the hard-coded
	 * package string is removed, not just the first one.
	 */
	public static List<ApplicationInfo> getInstalledApps(PackageManager packageManager, int flags) {
		ArrayList<ApplicationInfo> apps = new ArrayList<>();
		if(packageManager != null) {
			apps = new ArrayList<>(packageManager.getInstalledApplications(flags));
		}

		Iterator<ApplicationInfo> iterator = apps.iterator();

		while(iterator.hasNext()) {
			ApplicationInfo info = iterator.next();
			if("com.galrerel.screenrecorder".equals(info.packageName)) {
				iterator.remove();
			}
		}

		return apps;
	}

	/**
	 * Builds on getInstalledApps, so the hard-coded package is already gone. It then removes each
	 * app that has the FLAG_SYSTEM bit set.
	 */
	public static List<ApplicationInfo> getNonSystemApps(PackageManager packageManager, int flags) {
		List<ApplicationInfo> apps = getInstalledApps(packageManager, flags);
		Iterator<ApplicationInfo> iterator = apps.iterator();

		while(iterator.hasNext()) {
			ApplicationInfo info = iterator.next();
			// System apps are dropped.
			if((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				iterator.remove();
			}
		}

		return apps;
	}

	/**
	 * Go to specific app, if exist
	 *
	 * @param c           Context
	 * @param packageName Package name
	 */
	public static void launchApp(Context c, String packageName) {
		try {
			// Does nothing when the target is this app's own package, compared ignoring case. If
			// no launch intent exists or the start fails, the exception is caught and printed.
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
		// Starting an activity from a Service needs FLAG_ACTIVITY_NEW_TASK. Other contexts start
		// the home intent without it.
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
		String label = "";
		// Returns "" for a null context, an empty name, or any lookup failure, including an
		// unknown package.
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
		// Only builds a MetadataTextTask from the three arguments and passes it to
		// AsyncTaskExecutor. Nothing is returned to the caller.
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
		// Returns null when the package is unknown or any other exception occurs, so callers must
		// handle a null Drawable.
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
		// Hands a ThumbnailLoadTask for imageView to AsyncTaskExecutor. No icon is returned here.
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
		boolean isInstalled = false;
		// Installed means getApplicationInfo returned without throwing. The returned info is not
		// used otherwise.
		try {
			ApplicationInfo info = c.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e1) {
		} catch (Exception e2) {
		}
		return isInstalled;
	}
}
