/*
 * Builds and sends statistics events about recording and the video list. Each public method
 * creates an EventBuilder on a shared EventReporter with a fixed event name, puts its fields, adds
 * an uptime2 field from getEpochSeconds and calls report. The reporter is created on first use and
 * kept in a static field, so every later call, from any context, goes through that one instance.
 * Nullable and multi-valued inputs are flattened into strings before being put.
 */
package unnamed;

import android.content.Context;

import com.galrerel.screenrecorder.ui.adapter.VideoListAdapter;

import java.util.List;

/**
 * 用于上传录屏相关的统计数据
 */

public class RecordStats {
    /**
     * Set only inside getReporter, which guards creation with the class lock.
     */
    private static EventReporter reporter;

    /**
     * 录屏悬浮窗
     *
     * @param context
     * @param isClick    是否点击
     * @param recordTime 录屏持续的时间
     */
    public static void reportFloatWindow(Context context, boolean isClick, int recordTime) {
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_floatwindow");
        b.put("isclick", isClick);
        b.put("record_time", recordTime);
        // Despite the key name, this holds wall-clock seconds, not time since boot.
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 视频列表界面
     *
     * @param context
     * @param button           点击的按钮
     * @param pkName           包名
     * @param video_time       视频时间
     * @param video_size       视频大小
     * @param video_createtime 视频创建时间
     */
    public static void reportVideoClick(Context context, int button, String pkName, Long video_time, Long video_size, Long video_createtime) {
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_videolistclick");
        b.put("button", button);
        b.put("pk_name", pkName);
        // A null Long becomes an empty string and a present one its decimal text, so these three
        // fields are sent as strings here, while reportVideoFinish puts raw numbers.
        b.put("video_time", video_time == null ? "" : String.valueOf(video_time));
        b.put("video_size", video_size == null ? "" : String.valueOf(video_size));
        b.put("video_createtime", video_createtime == null ? "" : String.valueOf(video_createtime));
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 视频列表界面（多个视频，各项以逗号分隔）
     *
     * @param context  Context
     * @param button   点击的按钮
     * @param appItems 视频条目
     */
    public static void reportVideoListClick(Context context, int button, List<VideoListAdapter.VideoItem> appItems) {
        // One builder per field; each item appends a value and a comma, so the Nth entry of every
        // list belongs to the Nth video.
        StringBuilder pks = new StringBuilder();
        StringBuilder times = new StringBuilder();
        StringBuilder sizes = new StringBuilder();
        StringBuilder dates = new StringBuilder();

        for (VideoListAdapter.VideoItem item : appItems) {
            // The pk_name entry is the name of the directory holding the video file, so a file in
            // a folder named abc contributes abc.
            pks.append(item.getVideo().getParentFile().getName()).append(",");
            // The duration is divided by 1000 with integer truncation, so 90500 becomes 90.
            times.append(item.getDuration() / 1000L).append(",");
            sizes.append(item.getSize()).append(",");
            dates.append(item.getDate()).append(",");

        }

        // Drops the trailing comma, so for two items a,b, becomes a,b. With an empty list
        // lastIndexOf is -1 and the field stays an empty string; a comma at index 0 is left in
        // place because of the greater-than-zero test.
        if (pks.lastIndexOf(",") > 0) pks.deleteCharAt(pks.lastIndexOf(","));
        if (times.lastIndexOf(",") > 0) times.deleteCharAt(times.lastIndexOf(","));
        if (sizes.lastIndexOf(",") > 0) sizes.deleteCharAt(sizes.lastIndexOf(","));
        if (dates.lastIndexOf(",") > 0) dates.deleteCharAt(dates.lastIndexOf(","));

        // Uses the same event name as reportVideoClick, so single-video and multi-video clicks
        // arrive as one event type, told apart by comma-separated values.
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_videolistclick");
        b.put("button", button);
        b.put("pk_name", pks.toString());
        b.put("video_time", times.toString());
        b.put("video_size", sizes.toString());
        b.put("video_createtime", dates.toString());
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 添加应用
     * @param context
     * @param appName 添加的应用包名
     */
    public static void reportAddApp(Context context,String appName){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_add");
        b.put("add_pkname", appName);
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 匹配次数
     * @param context
     * @param match_number 匹配次数
     * @param match_pkname 匹配到的包名
     */
    public static void reportMatchNumber(Context context,int match_number,String match_pkname){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_number");
        b.put("match_number", match_number);
        b.put("match_pkname", match_pkname);
        // Brand and model are joined with a space into one field here, whereas reportNewInstall
        // puts them in separate fields.
        b.put("brand", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        b.put("rom", DeviceInfo.getRom());
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 录屏方向选择
     * @param orientation 录屏方向
     * @param bitrate 录屏码率
     */
    public static void reportOrientation(Context context,String pkName,int orientation,long bitrate){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_orientation");
        b.put("pkname",pkName);
        b.put("orientation", orientation);
        b.put("bitrate",bitrate);
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 录屏结束
     * @param pkName 应用包名
     * @param video_size 录出视频文件的大小
     * @param record_time 录屏持续的时间
     */
    public static void reportVideoFinish(Context context,String pkName,long video_size,int record_time){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_videofinish");
        b.put("pk_name",pkName);
        b.put("video_size",video_size);
        b.put("record_time", record_time);
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 选项设置
     * @param setting_click 点击的选项ID
     * @param setting_value 修改后的值
     */
    public static void reportSetting(Context context,int setting_click,String setting_value){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_setting");
        b.put("setting_click",setting_click);
        b.put("setting_value", setting_value);
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 设备内存与设备上运行的应用信息
     * @param context
     * @param apk_name 运行的应用包名
     * @param apk_num 运行的应用数量
     * @param memory 内存
     */
    public static void reportRunningApp(Context context,String apk_name,int apk_num,int memory){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_runningapp");
        b.put("apk_name",apk_name);
        b.put("apk_num", apk_num);
        b.put("memory", memory);
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 内存过低
     * @param context
     * @param shutdown 内存过低时的处理方式
     */
    public static void reportLowMemory(Context context, int shutdown){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_lowmemory");
        // The shutdown argument is sent under the key low_memory.
        b.put("low_memory",shutdown);
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 崩溃
     * @param context
     */
    public static void reportCrash(Context context){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_crash");
        // The fixed value 1 makes each call count one crash; reportNewInstall does the same with
        // install.
        b.put("crash_num",1);
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    /**
     * 新安装
     * @param context
     */
    public static void reportNewInstall(Context context){
        final EventBuilder b = new EventBuilder(getReporter(context), "kkeji_record_newinstall");
        b.put("install",1);
        b.put("brand", DeviceInfo.getBrand());
        b.put("model",DeviceInfo.getModel());
        b.put("uptime2", RecordStats.getEpochSeconds());
        b.report();
    }

    private static int getEpochSeconds() {
        // Integer division drops the milliseconds, so 5999 ms gives 5, and the long result is then
        // narrowed to int.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    private static synchronized EventReporter getReporter(Context context) {
        // Only the first caller's context configures the reporter, and later contexts are ignored;
        // synchronized keeps two threads from both creating one.
        if (reporter == null) {
            reporter = new EventReporter();
            reporter.setConfig(new ReporterConfig(context));
        }
        return reporter;
    }
}
