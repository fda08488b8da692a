/*
 * Parses a JSON array text into a list of AppInfo objects, using parseAppInfo to read the name,
 * package_name and orientation keys of each element.
 */
package unnamed;

import android.text.TextUtils;

import com.galrerel.screenrecorder.model.AppInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoParser {
	public static ArrayList<AppInfo> parseAppList(String json) {
		ArrayList<AppInfo> apps = null;
		// Null or empty input, or text that is not a JSON array, returns null rather than an empty
		// list. Elements that are not objects are skipped, so "[1,{}]" gives a list with one
		// entry.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray ja = new JSONArray(json);
				apps = new ArrayList<>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject obj = ja.optJSONObject(i);
					if (obj != null) {
						apps.add(parseAppInfo(obj));
					}
				}
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
		return apps;
	}

	public static AppInfo parseAppInfo(JSONObject obj) {
		AppInfo app = null;
		if (obj != null) {
			try {
				app = new AppInfo();
				// The opt getters return an empty string or 0 for a missing key instead of
				// throwing.
				app.setName(obj.optString("name"));
				app.setPackageName(obj.optString("package_name"));
				app.setOrientation(obj.optInt("orientation"));
			} catch (Exception e) {
				e.printStackTrace();
				app = null;
			}
		}
		return app;
	}
}
