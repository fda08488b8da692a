/*
 * Builds VideoInfo records for .mp4 files and starts background duration loads for list rows. The
 * single instance holds a MediaMetadataRetriever and the duration cache in static fields that
 * DurationLoadTask reads and fills; getInstance creates them on the first call.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.TextView;

import com.galrerel.screenrecorder.model.VideoInfo;

public class VideoInfoLoader {
    private static volatile VideoInfoLoader instance = null;
    private static MediaMetadataRetriever retriever = null;
    public static ArrayMap<String, String> durationCache;

    /**
     * Each construction replaces the static retriever and starts an empty cache, dropping any
     * durations cached before.
     */
    public VideoInfoLoader() {
        VideoInfoLoader.retriever = new MediaMetadataRetriever();
        durationCache = new ArrayMap<>();
    }

    public static VideoInfoLoader getInstance() {
        if (instance == null) {
            synchronized (VideoInfoLoader.class) {
                if (instance == null) {
                    instance = new VideoInfoLoader();
                }
            }
        }
        return instance;
    }

    public VideoInfo parseVideoInfo(String path) {
        VideoInfo videoInfo = null;
        try {
            // indexOf > 0 needs ".mp4" after the first character, e.g. "/a.mp4" passes, while a
            // path without it returns null.
            if (!TextUtils.isEmpty(path) && path.indexOf(".mp4") > 0) {
                videoInfo = new VideoInfo();
                videoInfo.setDisplayName(FileSizeFormatter.getDisplayName(path));
                videoInfo.setDate(FileSizeFormatter.getDate(path));
                videoInfo.setPath(path);
                videoInfo.setSize(FileSizeFormatter.getSize(path));
                // A reader of its own, so this may run beside the duration tasks. A file whose
                // duration cannot be read keeps 0 and stays in the list.
                try {
                    MediaMetadataRetriever reader = new MediaMetadataRetriever();
                    reader.setDataSource(path);
                    String duration = reader.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    videoInfo.setDuration(TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration));
                    reader.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null for an empty path, a path without .mp4, or a failure before the record is created;
        // an exception after that returns the partly filled record.
        return videoInfo;
    }

    public void loadDuration(Context context, String path, TextView durationText) {
        // Every task gets the same static retriever and stores its result in the shared
        // durationCache.
        DurationLoadTask task = new DurationLoadTask(context, retriever, path, durationText);
        AsyncTaskExecutor.execute(task);
    }
}
