/*
 * Static accessors over PrefsHelper that hold the recorder's settings: simple flags, sizes and
 * paths under fixed keys, and recording options whose keys and default strings come from
 * SettingsHelper. Numeric recording options are stored as strings and parsed on read; when parsing
 * fails, the getter parses SettingsHelper's default instead. Two methods derive values from the
 * device and write them: updateRecordMode from the model name and applyResolutionDefaults from
 * screen height and MediaUtils support. The resolution string they store is read back by
 * getResolutionWidth and getResolutionHeight, which split it at '*'.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.galrerel.screenrecorder.R;

public class AppSettings {

	public static void setAppChannelId(Context context, String channelId) {
		PrefsHelper.getInstance(context).putString("app_channel_id", channelId);
	}

	public static String getAppChannelId(Context context) {
		// An empty string means no channel has been stored.
		return PrefsHelper.getInstance(context).getString("app_channel_id", "");
	}

	public static void setAppStartFirst(Context context, boolean isFirst) {
		PrefsHelper.getInstance(context).putBoolean("app_start_first", isFirst);
	}

	public static boolean isAppStartFirst(Context context) {
		// Defaults to true, so a fresh install reads as a first start until
		// setAppStartFirst(false) is called.
		return PrefsHelper.getInstance(context).getBoolean("app_start_first", true);
	}

	/**
	 * Writes the record engine preference from the device model. A model containing any entry of
	 * RecordBlockList.HUAWEI_BRANDS stores "1", any other model stores "0". An empty or null model
	 * writes nothing, so the earlier value stays.
	 */
	public static void updateRecordMode(Context context) {
		String model = DeviceInfo.getModel();
		Logger.info("setRecordMode",model);
		boolean noHuaweiBrand = true;
		if (!TextUtils.isEmpty(model)) {
			for (String str : RecordBlockList.HUAWEI_BRANDS) {
				if (model.contains(str)) {
					noHuaweiBrand = false;
					break;
				}
			}
			if (noHuaweiBrand) {
				// The key comes from SettingsHelper so that getRecordMode reads the same entry
				// this writes.
				PrefsHelper.getInstance(context).putString(SettingsHelper.getRecordEngineKey(context), String.valueOf(0));
				return;
			}
			PrefsHelper.getInstance(context).putString(SettingsHelper.getRecordEngineKey(context), String.valueOf(1));
		}
	}

	public static int getRecordMode(Context context) {
		int recordMode = 0;
		try {
			// Stored text that is not an integer falls back to the parsed default engine, e.g. "1"
			// gives 1 and "x" gives whatever the default string parses to.
			recordMode = Integer.parseInt(PrefsHelper.getInstance(context).getString(SettingsHelper.getRecordEngineKey(context), SettingsHelper.getDefaultRecordEngine(context)));
		} catch (Exception e) {
			recordMode = Integer.parseInt(SettingsHelper.getDefaultRecordEngine(context));
		}
		return recordMode;
	}

	public static void setWindowSize(Context context, int windowWidth, int windowHeight) {
		// Width and height go under separate keys; the resolution getters use them when the stored
		// resolution has a 0 part.
		PrefsHelper.getInstance(context).putInt("window_width", windowWidth);
		PrefsHelper.getInstance(context).putInt("window_height", windowHeight);
	}

	public static int getWindowWidth(Context context) {
		// The defaults 720 and 1280 match the values the resolution getters return from their
		// catch blocks.
		return PrefsHelper.getInstance(context).getInt("window_width", 720);
	}

	public static int getWindowHeight(Context context) {
		return PrefsHelper.getInstance(context).getInt("window_height", 1280);
	}

	public static void setAppRecordFinish(Context context, boolean finished) {
		PrefsHelper.getInstance(context).putBoolean("app_record_finish", finished);
	}

	public static boolean isAppRecordFinish(Context context) {
		// Defaults to true, so recording reads as finished until set otherwise.
		return PrefsHelper.getInstance(context).getBoolean("app_record_finish", true);
	}

	/**
	 * Each screen-height band tries the matching encoder size and stores one preset lower when
	 * MediaUtils reports it unsupported. E.g. a 1920-pixel-high screen falls in the 1080 band and
	 * stores the 1080 preset, or the 720 preset when 1080 is unsupported.
	 */
	public static void applyResolutionDefaults(Context context) {
		int deviceHeight = ScreenUtils.getScreenHeight(context);
		// Heights of 2160 and above still store the 1080 preset; only this band, and only when
		// 2160 is supported, also writes the large bit-rate default.
		if (deviceHeight >= 2160) {
			if (MediaUtils.isResolutionSupported(2160)) {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp1080(context));
				PrefsHelper.getInstance(context).putString(SettingsHelper.getBpsKey(context), SettingsHelper.getDefaultBpsBig(context));
			} else {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp720(context));
			}
		} else if (deviceHeight < 2160 && deviceHeight >= 1080) {
			if (MediaUtils.isResolutionSupported(1080)) {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp1080(context));
			} else {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp720(context));
			}
		} else if (deviceHeight < 1080 && deviceHeight >= 720) {
			if (MediaUtils.isResolutionSupported(720)) {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp720(context));
			} else {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp480(context));
			}
		} else if (deviceHeight < 720 && deviceHeight >= 480) {
			if (MediaUtils.isResolutionSupported(480)) {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp480(context));
			} else {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp360(context));
			}
		} else if (deviceHeight < 480 && deviceHeight >= 320) {
			if (MediaUtils.isResolutionSupported(320)) {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp360(context));
			} else {
				PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp240(context));
			}
		} else if (deviceHeight < 320) {
			PrefsHelper.getInstance(context).putString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp240(context));
		}
	}

	public static boolean isDenyRecordAudio(Context context) {
		// Defaults to false, so audio recording is allowed until it has been denied.
		return PrefsHelper.getInstance(context).getBoolean("deny_record_audio", false);
	}

	public static void setDenyRecordAudio(Context context, boolean isDeny) {
		PrefsHelper.getInstance(context).putBoolean("deny_record_audio", isDeny);
	}

	/**
	 * The resolution string is read as height*width, so the part after '*' is the width, e.g.
	 * "1280*720" gives 720. A 0 width falls back to the stored window width, and text that fails
	 * to parse gives 720.
	 */
	public static int getResolutionWidth(Context context) {
		int resolutionWidth;
		try {
			String videoDp = getResolutionString(context);
			resolutionWidth = Integer.parseInt(videoDp.substring(videoDp.indexOf("*") + 1));
			if(resolutionWidth== 0){
				resolutionWidth = getWindowWidth(context);
			}
		} catch (Exception e) {
			resolutionWidth = 720;
		}
		return resolutionWidth;
	}

	public static int getResolutionHeight(Context context) {
		int resolutionHeight;
		try {
			String videoDp = getResolutionString(context);
			// The part before '*' is the height, e.g. "1280*720" gives 1280; with no '*' indexOf
			// returns -1, substring throws, and the catch returns 1280.
			resolutionHeight = Integer.parseInt(videoDp.substring(0, videoDp.indexOf("*")));
			if(resolutionHeight == 0){
				resolutionHeight = getWindowHeight(context);
			}
		} catch (Exception e) {
			resolutionHeight = 1280;
		}
		return resolutionHeight;
	}

	public static String getResolutionString(Context context) {
		String videoDp;
		try {
			// Falls back to the 720 preset both when nothing is stored and when the read throws.
			videoDp = PrefsHelper.getInstance(context).getString(SettingsHelper.getVideoDpKey(context), SettingsHelper.getDefaultVideoDp720(context));
		} catch (Exception e) {
			videoDp = SettingsHelper.getDefaultVideoDp720(context);
		}
		return videoDp;
	}

	/**
	 * Stored as the given string; getVideoFrameRate parses it later, so a non-numeric preset reads
	 * back as the default frame rate.
	 */
	public static void setVideoFrameRate(Context context, String preset) {
		PrefsHelper.getInstance(context).putString(SettingsHelper.getFpsKey(context), preset);
	}

	public static int getVideoFrameRate(Context context) {
		int videoPreset;
		try {
			videoPreset = Integer.parseInt(PrefsHelper.getInstance(context).getString(SettingsHelper.getFpsKey(context), SettingsHelper.getDefaultFps(context)));
		} catch (Exception e) {
			videoPreset = Integer.parseInt(SettingsHelper.getDefaultFps(context));
		}
		return videoPreset;
	}

	/**
	 * Stored as text; getVideoBitRate parses it and returns the default bit rate when the text is
	 * not an integer.
	 */
	public static void setVideoBitRate(Context context, String option) {
		PrefsHelper.getInstance(context).putString(SettingsHelper.getBpsKey(context), option);
	}

	public static int getVideoBitRate(Context context) {
		int videoOption;
		try {
			videoOption = Integer.parseInt(PrefsHelper.getInstance(context).getString(SettingsHelper.getBpsKey(context), SettingsHelper.getDefaultBps(context)));
		} catch (Exception e) {
			videoOption = Integer.parseInt(SettingsHelper.getDefaultBps(context));
		}
		return videoOption;
	}

	public static void setOptionLevel(Context context, int level) {
		// Written as text so that getOptionLevel can parse it like the other string-backed
		// options.
		PrefsHelper.getInstance(context).putString(SettingsHelper.getEncoderKey(context), String.valueOf(level));
	}

	public static void resetOptionLevel(Context context) {
		// Writes the default string itself rather than removing the key, so later reads get the
		// default through the stored value.
		PrefsHelper.getInstance(context).putString(SettingsHelper.getEncoderKey(context), SettingsHelper.getDefaultEncoder(context));
	}

	public static int getOptionLevel(Context context) {
		int optionId;
		try {
			optionId = Integer.parseInt(PrefsHelper.getInstance(context).getString(SettingsHelper.getEncoderKey(context), SettingsHelper.getDefaultEncoder(context)));
		} catch (Exception e) {
			optionId = Integer.parseInt(SettingsHelper.getDefaultEncoder(context));
		}
		return optionId;
	}

	public static boolean isAvatarEnabled(Context context) {
		boolean result;
		try {
			// Boolean options read with SettingsHelper's default and return that same default if
			// the read throws.
			result = PrefsHelper.getInstance(context).getBoolean(SettingsHelper.getAvatarKey(context), SettingsHelper.isDefaultAvatarEnabled(context));
		} catch (Exception e) {
			result = SettingsHelper.isDefaultAvatarEnabled(context);
		}
		return result;
	}

	public static void setVideoMicEnabled(Context context, boolean enabled) {
		PrefsHelper.getInstance(context).putBoolean(SettingsHelper.getVideoMicKey(context), enabled);
	}

	public static boolean isVideoMicEnabled(Context context) {
		boolean result;
		try {
			result = PrefsHelper.getInstance(context).getBoolean(SettingsHelper.getVideoMicKey(context), SettingsHelper.isDefaultVideoMicEnabled(context));
		} catch (Exception e) {
			result = SettingsHelper.isDefaultVideoMicEnabled(context);
		}
		return result;
	}

	public static boolean isStopRecordPosition(Context context) {
		boolean result;
		try {
			result = PrefsHelper.getInstance(context).getBoolean(SettingsHelper.getStopRecordPositionKey(context), SettingsHelper.isDefaultStopRecordPosition(context));
		} catch (Exception e) {
			result = SettingsHelper.isDefaultStopRecordPosition(context);
		}
		return result;
	}

	public static boolean isPrologueShow(Context context) {
		boolean result;
		try {
			result = PrefsHelper.getInstance(context).getBoolean(SettingsHelper.getPrologueShowKey(context), SettingsHelper.isDefaultPrologueShow(context));
		} catch (Exception e) {
			result = SettingsHelper.isDefaultPrologueShow(context);
		}
		return result;
	}

	public static int getCountdownTime(Context context) {
		int result;
		try {
			result = Integer.parseInt(PrefsHelper.getInstance(context).getString(SettingsHelper.getCountdownTimeKey(context), SettingsHelper.getDefaultCountdownTime(context)));
		} catch (Exception e) {
			result = Integer.parseInt(SettingsHelper.getDefaultCountdownTime(context));
		}
		return result;
	}

	public static int getOrientation(Context context) {
		int result;
		try {
			result = Integer.parseInt(PrefsHelper.getInstance(context).getString(SettingsHelper.getOrientationKey(context), SettingsHelper.getDefaultOrientation(context)));
		} catch (Exception e) {
			result = Integer.parseInt(SettingsHelper.getDefaultOrientation(context));
		}
		return result;
	}

	public static void setCoverDisplay(Context context, boolean enabled) {
		PrefsHelper.getInstance(context).putBoolean(SettingsHelper.getCoverDisplayKey(context), enabled);
	}

	public static boolean isCoverDisplay(Context context) {
		boolean result;
		try {
			result = PrefsHelper.getInstance(context).getBoolean(SettingsHelper.getCoverDisplayKey(context), SettingsHelper.isDefaultCoverDisplay(context));
		} catch (Exception e) {
			result = SettingsHelper.isDefaultCoverDisplay(context);
		}
		return result;
	}

	public static boolean isToVideoList(Context context) {
		boolean result;
		try {
			result = PrefsHelper.getInstance(context).getBoolean(SettingsHelper.getToVideoListKey(context), SettingsHelper.isDefaultToVideoList(context));
		} catch (Exception e) {
			result = SettingsHelper.isDefaultToVideoList(context);
		}
		return result;
	}

	public static boolean isGameBoost(Context context) {
		boolean result;
		try {
			result = PrefsHelper.getInstance(context).getBoolean(SettingsHelper.getGameBoostKey(context), SettingsHelper.isDefaultGameBoost(context));
		} catch (Exception e) {
			result = SettingsHelper.isDefaultGameBoost(context);
		}
		return result;
	}

	public static void setVideoPrologueBgColorOrImg(Context context, boolean isColor) {
		// true selects a color background and false an image, matching the isColor parameter.
		PrefsHelper.getInstance(context).putBoolean("video_prologue_bg_color_or_img", isColor);
	}

	public static boolean isVideoPrologueBgColorOrImg(Context context) {
		return PrefsHelper.getInstance(context).getBoolean("video_prologue_bg_color_or_img", true);
	}

	public static void setVideoPrologueBgColor(Context context, int color, int position) {
		// The color and its picker position are saved together but read back through separate
		// getters.
		PrefsHelper.getInstance(context).putInt("video_prologue_bg_color", color);
		PrefsHelper.getInstance(context).putInt("video_prologue_bg_color_position", position);
	}

	public static int getVideoPrologueBgColor(Context context) {
		return PrefsHelper.getInstance(context).getInt("video_prologue_bg_color", -3655624);
	}

	public static int getVideoPrologueBgColorPosition(Context context) {
		return PrefsHelper.getInstance(context).getInt("video_prologue_bg_color_position", 968);
	}

	public static void setVideoPrologueBgImgPortrait(Context context, String path) {
		PrefsHelper.getInstance(context).putString("video_prologue_bg_img_portrait", path);
	}

	public static String getVideoPrologueBgImgPortrait(Context context) {
		return PrefsHelper.getInstance(context).getString("video_prologue_bg_img_portrait", "");
	}

	public static void setVideoPrologueBgImgLandscape(Context context, String path) {
		PrefsHelper.getInstance(context).putString("video_prologue_bg_img_landscape", path);
	}

	public static String getVideoPrologueBgImgLandscape(Context context) {
		return PrefsHelper.getInstance(context).getString("video_prologue_bg_img_landscape", "");
	}

	public static void setVideoPrologueFontColor(Context context, int color, int position) {
		PrefsHelper.getInstance(context).putInt("video_prologue_font_color", color);
		PrefsHelper.getInstance(context).putInt("video_prologue_font_color_position", position);
	}

	public static int getVideoPrologueFontColor(Context context) {
		return PrefsHelper.getInstance(context).getInt("video_prologue_font_color", -1);
	}

	public static int getVideoPrologueFontColorPosition(Context context) {
		return PrefsHelper.getInstance(context).getInt("video_prologue_font_color_position", 1791);
	}

	public static void setVideoPrologueFontSize(Context context, int fontSize) {
		PrefsHelper.getInstance(context).putInt("video_prologue_font_size", fontSize);
	}

	public static int getVideoPrologueFontSize(Context context) {
		return PrefsHelper.getInstance(context).getInt("video_prologue_font_size", 21);
	}

	public static void setVideoPrologueFont(Context context, String str) {
		PrefsHelper.getInstance(context).putString("video_prologue_font", str);
	}

	public static String getVideoPrologueFont(Context context) {
		// When no prologue text is stored, the app name resource is used.
		return PrefsHelper.getInstance(context).getString("video_prologue_font", context.getResources().getString(R.string.app_name));
	}

	public static void setVideoPrologueShowTime(Context context, int showTime) {
		PrefsHelper.getInstance(context).putInt("video_prologue_show_time", showTime);
	}

	public static int getVideoPrologueShowTime(Context context) {
		// The default show time reuses SettingsHelper's countdown default, parsed to an int.
		return PrefsHelper.getInstance(context).getInt("video_prologue_show_time", Integer.parseInt(SettingsHelper.getDefaultCountdownTime(context)));
	}

	public static void setRecordButtonType(Context context, int type) {
		PrefsHelper.getInstance(context).putInt("record_button_type", type);
	}

	public static int getRecordButtonType(Context context) {
		return PrefsHelper.getInstance(context).getInt("record_button_type", 1);
	}

	public static void setAvatarPath(Context context, String path) {
		PrefsHelper.getInstance(context).putString("avatar_path", path);
	}

	public static String getAvatarPath(Context context) {
		// A stored path under the legacy data directory keeps only its file name from the last '/'
		// on, placed under the current data directory, e.g. legacyDir + "/a.png" becomes
		// StorageUtils.getDataDir() + "/a.png". Any other stored path, and an empty one, gives the
		// default file name in the current data directory.
		String path = PrefsHelper.getInstance(context).getString("avatar_path", "");
		String fileFullDefaultPath;
		if (!TextUtils.isEmpty(path)) {
			String pathOld = LegacyStorageUtils.getDataDir();
			if (path.contains(pathOld)) {
				path = path.substring(path.lastIndexOf("/"), path.length());
				fileFullDefaultPath = StorageUtils.getDataDir() + path;
			} else {
				fileFullDefaultPath = StorageUtils.getDataDir() + "record_button_option_file_name";
			}
		} else {
			fileFullDefaultPath = StorageUtils.getDataDir() + "record_button_option_file_name";
		}
		return fileFullDefaultPath;
	}

	public static void setRecordButtonTransparency(Context context, float transparency) {
		PrefsHelper.getInstance(context).putFloat("record_button_transparency", transparency);
	}

	public static float getRecordButtonTransparency(Context context) {
		return PrefsHelper.getInstance(context).getFloat("record_button_transparency", 0.4f);
	}

	public static void setRecordButtonSize(Context context, int size) {
		PrefsHelper.getInstance(context).putInt("record_button_size", size);
	}

	public static int getRecordButtonSize(Context context) {
		return PrefsHelper.getInstance(context).getInt("record_button_size", 46);
	}

	public static void setCameraWidth(Context context, int width) {
		PrefsHelper.getInstance(context).putInt("camera_width", width);
	}

	public static int getCameraWidth(Context context) {
		return PrefsHelper.getInstance(context).getInt("camera_width", 75);
	}

	public static void setDirectoryMoviesCanWrite(Context context, boolean flag) {
		PrefsHelper.getInstance(context).putBoolean("directory_movies_can_write", flag);
	}

	public static boolean isDirectoryMoviesCanWrite(Context context) {
		// Defaults to true, so the movies directory is assumed writable until it is set false.
		return PrefsHelper.getInstance(context).getBoolean("directory_movies_can_write", true);
	}

	public static void setDirectoryMoviesMove(Context context, boolean flag) {
		PrefsHelper.getInstance(context).putBoolean("directory_movies_move", flag);
	}

	public static boolean isDirectoryMoviesMove(Context context) {
		// Defaults to false until a move has been recorded.
		return PrefsHelper.getInstance(context).getBoolean("directory_movies_move", false);
	}

	public static void incrementAvatarChangedFlag(Context context) {
		// Adds one to the current value, so the first call stores 1.
		PrefsHelper.getInstance(context).putInt("avatar_changed_flag", getAvatarChangedFlag(context) + 1);
	}

	public static int getAvatarChangedFlag(Context context) {
		return PrefsHelper.getInstance(context).getInt("avatar_changed_flag", 0);
	}

	public static void setMobileRunningAppNames(Context context, String names) {
		PrefsHelper.getInstance(context).putString("Mobile_running_APP_names", names);
	}

	public static String getMobileRunningAppNames(Context context) {
		return PrefsHelper.getInstance(context).getString("Mobile_running_APP_names", "");
	}

	public static void setMobileRunningAppNums(Context context, int nums) {
		PrefsHelper.getInstance(context).putInt("Mobile_running_APP_nums", nums);
	}

	public static int getMobileRunningAppNums(Context context) {
		return PrefsHelper.getInstance(context).getInt("Mobile_running_APP_nums", 0);
	}

	public static void setNoticeRecordInternal(Context context, boolean flag) {
		PrefsHelper.getInstance(context).putBoolean("notice_record_internal", flag);
	}

	public static boolean isNoticeRecordInternal(Context context) {
		// Defaults to false until the internal-recording notice flag is set.
		return PrefsHelper.getInstance(context).getBoolean("notice_record_internal", false);
	}

}
