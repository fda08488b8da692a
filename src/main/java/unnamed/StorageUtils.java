package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.galrerel.screenrecorder.RecorderApplication;

import java.io.File;
import java.io.IOException;

/**
 * 存储路径
 */
public class StorageUtils {

    /**
     * 获取目录根路径
     *
     * @return 目录根路径
     */
    public static final String getDefaultDir() {
        // Every path returned by this class ends with a separator.
        return getDirPath("");
    }

    /**
     * 获取指定目录的绝对路径
     *
     * @param dirName dirName
     * @return 目录绝对路径
     */
    public static final String getDir(String dirName) {
        return getDirPath(dirName);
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
     * Create video with unique name
     *
     * @param dirName     Directory name
     * @param appName     The app name
     * @param w           W pixel
     * @param h           H pixel
     * @return Video name
     */
    public static final String createVideoFile(String dirName, String appName, int w, int h) {
        // The file is created empty if it does not exist. An IOException is only printed and the
        // path is still returned.
        File f = new File(getDirPath(dirName), FileNameUtils.generateFileName(appName, w, h));
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

    /**
     * Common storage dir
     *
     * @param externalRoot true, external storage root; false, app's external DIRECTORY_MOVIES
     * @return File
     */
    public static final File getBaseStorageDir(boolean externalRoot) {
        if (externalRoot) {
            return Environment.getExternalStorageDirectory();
        } else {
            return RecorderApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
    }

    /**
     * Get absolute path of specified directory
     *
     * @param dirName dirName
     * @return Absolute path
     */
    public static final String getDirPath(String dirName) {
        File rootDir = getOrCreateDir(dirName);
        return appendSeparator(rootDir.getAbsolutePath());
    }

    /**
     * Get or create directory
     *
     * @param dirName Directory name
     * @return File
     */
    public static File getOrCreateDir(String dirName) {
        // 判断数据盘是否获取失败
        boolean isFailed = false;
        // The first choice is AcmeCapture under the external storage root. Each call repeats these
        // checks and may create folders.
        File f = new File(getBaseStorageDir(true), appendSeparator("AcmeCapture"));
        if (!f.exists() && !f.mkdirs()) {
            // 数据盘获取失败
            isFailed = true;
            Logger.error("mkdirs", "fail:11::" + f.getAbsolutePath());
        }

        // 数据盘获取失败，改用应用私有目录
        if (isFailed) {
            // Back to basic
            AppSettings.setDirectoryMoviesCanWrite(RecorderApplication.getInstance(), false);
            // Falls back to AcmeCapture in the app's external Movies folder. The setting is
            // recorded as false only on this path.
            f = new File(getBaseStorageDir(false), appendSeparator("AcmeCapture"));
            if (!f.exists() && !f.mkdirs()) {
                // 数据盘获取失败
                Logger.error("mkdirs", "fail:22::" + f.getAbsolutePath());
            }
        }

        // 判断dirName是否为空
        if (!TextUtils.isEmpty(dirName)) {
            // 更改目录路径
            f = new File(f, appendSeparator(dirName));
            // A failed mkdirs is only logged, so the returned File may not exist.
            if (!f.exists() && !f.mkdirs()) {
                // 目录获取失败
                Logger.error("mkdirs", "fail:33::" + f.getAbsolutePath());
            }
        }
        return f;
    }

    /**
     * 获取数据文件路径
     *
     * @param dataName 数据文件名
     * @return 数据文件路径
     */
    public static String getDataPath(String dataName) {
        // getDataDir ends with a separator, so "x.txt" becomes .../AcmeCapture/data/x.txt.
        return getDataDir() + dataName;
    }

    /**
     * 设置路径后面是否需要"/"
     *
     * @param path 不确定格式的路径
     * @return 指定格式后的路径
     */
    public static String appendSeparator(String path) {
        // Null or empty input becomes a lone separator. Anything else ends with exactly the
        // separator it had or gains one.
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
