/*
 * Resolves and creates app directories under the public Movies folder, in a folder named after the
 * app package. When that folder can't be created, it falls back to the app's own external Movies
 * folder. Path getters return absolute paths ending in the separator.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.galrerel.screenrecorder.RecorderApplication;

import java.io.File;

/**
 * 存储路径
 */
@Deprecated
public class LegacyStorageUtils {

    /**
     * 获取目录根路径
     *
     * @return
     */
    public static final String getDefaultDir() {
        return getDirPath("");
    }

    /**
     * 获取Data文件路径
     *
     * @return Data文件路径
     */
    public static final String getDataDir() {
        return getDirPath("data");
    }

    /**
     * Common storage dir
     *
     * @param publicMovies true, public DIRECTORY_MOVIES; false, app's external DIRECTORY_MOVIES
     * @return
     */
    public static final File getBaseStorageDir(boolean publicMovies) {
        if (publicMovies) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        } else {
            return RecorderApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
    }

    /**
     * 获取指定目录的绝对路径
     *
     * @param dirName dirName
     * @return 目录绝对路径
     */
    public static final String getDirPath(String dirName) {
        // Example: getDataDir() gives "<Movies>/<package>/data/", and getDefaultDir() gives
        // "<Movies>/<package>/" since an empty name adds no subfolder.
        File rootDir = getOrCreateDir(dirName);
        return appendSeparator(rootDir.getAbsolutePath());
    }

    /**
     * Get or create directory
     *
     * @param dirName
     * @return
     */
    public static File getOrCreateDir(String dirName) {
        // 判断数据盘是否获取失败
        boolean isFailed = false;
        File f = new File(getBaseStorageDir(true), appendSeparator(AppUtils.getAppPackageName()));
        // Directory creation failures are only logged, and the File is returned whether or not it
        // exists, so callers cannot assume it was created.
        if (!f.exists() && !f.mkdirs()) {
            // 数据盘获取失败
            isFailed = true;
            Logger.error("mkdirs", "fail:11::" + f.getAbsolutePath());
        }

        // 数据盘获取失败，改用应用私有目录
        if (isFailed) {
            // The fallback is taken only when the public directory neither exists nor could be
            // made.
            f = new File(getBaseStorageDir(false), appendSeparator(AppUtils.getAppPackageName()));
            if (!f.exists() && !f.mkdirs()) {
                // 数据盘获取失败
                Logger.error("mkdirs", "fail:22::" + f.getAbsolutePath());
            }
        }

        // 判断dirName是否为空
        if (!TextUtils.isEmpty(dirName)) {
            // 更改目录路径
            f = new File(f, appendSeparator(dirName));
            if (!f.exists() && !f.mkdirs()) {
                // 目录获取失败
                Logger.error("mkdirs", "fail:33::" + f.getAbsolutePath());
            }
        }
        return f;
    }

    /**
     * 设置路径后面是否需要"/"
     *
     * @param path 不确定格式的路径
     * @return 指定格式后的路径
     */
    public static String appendSeparator(String path) {
        // Null or empty input becomes the bare separator; "a" becomes "a/", and "a/" is left as
        // is.
        if (!TextUtils.isEmpty(path)) {
            if (!path.endsWith(File.separator)) {
                path = path + File.separator;
            }
        } else {
            path = File.separator;
        }
        return path;
    }

}
