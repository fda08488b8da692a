/*
 * Reads a whole asset from the APK's top-level asset folder into a String, using the platform
 * default charset. It returns an empty String when the name is not listed there or when reading
 * fails.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Asset utility
 */
public class AssetUtils {

	/**
	 * Read asset
	 * 
	 * @param c
	 *            Context
	 * @param fileName
	 *            Asset file name
	 * @return asset
	 */
	public static String readAsset(Context c, String fileName) {
		String result = "";
		try {
			// list("") gives only top-level names, so a name with a folder part such as "a/b.txt"
			// never matches and yields "".
			List<String> files = Arrays.asList(c.getResources().getAssets().list(""));
			if (files.contains(fileName)) {
				InputStream inputStream = c.getResources().getAssets().open(fileName);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				int i = -1;
				while ((i = inputStream.read()) != -1) {
					outputStream.write(i);
				}
				byte[] b = outputStream.toByteArray();
				result = new String(b);
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

}
