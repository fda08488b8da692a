package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件名
 */
public class FileNameUtils {

	/**
	 * 生成文件名
	 * 
	 * @param appName
	 *            应用名
	 */
	public static String generateFileName(String appName, int w, int h) {
		// The name has the form sanitizedAppName_yyyyMMddHHmmss.mp4. Two calls in the same second
		// give the same name.
		return sanitizeFileName(appName) + "_" + getTimestamp() + ".mp4";
	}

	/**
	 * Replace invalid file name chars
	 * 
	 * @param name
	 *            name
	 * @return String
	 */
	public static String sanitizeFileName(String name) {
		if (!TextUtils.isEmpty(name)) {
			// Removes spaces and the characters \ / : * ? " < > |. A null or empty name is
			// returned unchanged.
			return name.replaceAll("[ \\\\\\/\\:\\*\\?\\\"\\<\\>\\|]", "");
		}
		return name;
	}

	/**
	 * Check if specified file with expected extension
	 * 
	 * @param file
	 * @param extension
	 * @return
	 */
	public static boolean hasExtension(File file, String extension) {
		boolean hasExtension = false;
		if (file != null && !TextUtils.isEmpty(extension)) {
			// The dot is added if missing and the comparison ignores case, so "mp4" and ".MP4"
			// both match "a.mp4". A name without a dot makes substring throw, so ext stays "" and
			// the result is false.
			if (!extension.startsWith(".")) {
				extension = "." + extension;
			}
			String ext = "";
			try {
				String name = file.getName();
				ext = name.substring(name.lastIndexOf("."));
			} catch (Exception e) {
			}
			hasExtension = extension.equalsIgnoreCase(ext);
		}
		return hasExtension;
	}

	/**
	 * Timestamp
	 * 
	 * @return String
	 */
	public static String getTimestamp() {
		// 14 digits in the default locale, with one-second resolution.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

}
