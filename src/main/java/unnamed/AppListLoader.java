/*
 * Builds the list of recordable apps from a bundled asset, keeps only packages installed on the
 * device with their current labels, saves them through AppInfoDao and reports how many matched.
 * loadAppsAsync hands the work to a background InitTask, while refreshAppList does it on the
 * calling thread.
 */
package unnamed;

import android.content.Context;

import com.galrerel.screenrecorder.model.AppInfo;

import java.util.ArrayList;

public class AppListLoader {
    //加载可录制app列表
    public static void loadAppsAsync(Context context, ResultCallback callback) {
        InitTask task = new InitTask(context, callback);
        AsyncTaskExecutor.execute(task);
    }

    public static void refreshAppList(Context context) {
        AppInfoDao appInfoDao = new AppInfoDao(context);
        ArrayList<AppInfo> filteredApps = getFilteredApps(context);
        appInfoDao.saveAppInfos(filteredApps);
        saveAppList(context, filteredApps);
    }

    public static ArrayList<AppInfo> getFilteredApps(Context context) {
        ArrayList<AppInfo> originApps = readSavedApps(context);
        ArrayList<AppInfo> filteredApps = null;
        // A null parse result stays null instead of becoming an empty list, and saveAppList then
        // reports zero with an empty package string.
        if (originApps != null) {
            filteredApps = new ArrayList<>();
            for (AppInfo appInfo : originApps) {
                if (AppUtils.isAppInstalled(context, appInfo.getPackageName())) {
                    // The label read from the device replaces any name carried in the asset.
                    appInfo.setName(AppUtils.getAppLabel(context, appInfo.getPackageName()));
                    filteredApps.add(appInfo);
                }
            }
        }
        return filteredApps;
    }

    private static ArrayList<AppInfo> readSavedApps(Context context) {
        String appInfos = AssetUtils.readAsset(context, "filter_app_info");
        return AppInfoParser.parseAppList(appInfos);
    }

    private static void saveAppList(Context context, ArrayList<AppInfo> filteredApps) {
        if (filteredApps != null) {
            StringBuffer app = new StringBuffer();
            for (AppInfo appInfo : filteredApps) {
                app.append(appInfo.getPackageName());
                app.append(",");
            }
            String apps = app.toString();
            // Drops the trailing separator, e.g. packages a and b build "a,b," and are reported as
            // "a,b"; an empty list gives "" with a count of 0.
            if (apps.endsWith(",")) {
                apps = apps.substring(0, apps.length() - 1);
            }
            RecordStats.reportMatchNumber(context, filteredApps.size(), apps);
        } else {
            RecordStats.reportMatchNumber(context, 0, "");
        }
    }
}
