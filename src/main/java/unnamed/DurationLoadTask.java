/*
 * Shows a video's length in a TextView, looking first in the VideoInfoLoader in-memory cache, then
 * in KeyValueStore, and reading the file's metadata only when neither holds a positive value. Only
 * a value read from metadata is written back to both stores under the path tag. The view carries
 * the same tag from the constructor, so a result arriving after the view was reused for another
 * path is not shown.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

/*
*获取视频时长
* */
public class DurationLoadTask extends AsyncTask<Object, Integer, Object> {
    private Context context;
    private MediaMetadataRetriever retriever;
    private String path;
    private TextView textView;
    private String tag;

    public DurationLoadTask(Context context, MediaMetadataRetriever mediaMetadataRetriever, String path, TextView durationText) {
        this.context = context;
        this.retriever = mediaMetadataRetriever;
        this.path = path;
        this.textView = durationText;
        // The view shows zero elapsed time until the background result arrives.
        this.textView.setText(DateUtils.formatElapsedTime(0));
        tag = TagUtils.forPath(this.path);
        this.textView.setTag(tag);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        String durationString = VideoInfoLoader.durationCache.get(tag);
        String key = TagUtils.forPath(path);
        try {
            // A failure to open the file is only printed; the cached lookups below still run.
            retriever.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(durationString)) {
            durationString = KeyValueStore.getInstance(context).getString(key);
        }
        try {
            long originDuration = TextUtils.isEmpty(durationString) ? 0 : Long.parseLong(durationString);
            // Zero or a negative number counts as missing, e.g. a stored "0" leads to a fresh
            // metadata read that replaces it in both stores.
            if (originDuration <= 0) {
                durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                VideoInfoLoader.durationCache.put(tag, durationString);
                KeyValueStore.getInstance(context).putString(key, durationString);
            }
            long duration = 0;
            if (!TextUtils.isEmpty(durationString)) {
                duration = Long.parseLong(durationString);
                // A negative duration from metadata is clamped to 0 so the view never shows
                // negative time.
                if (duration < 0) {
                    duration = 0;
                }
            }
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws, so unreadable or non-numeric metadata shows as zero.
        return 0L;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (o != null) {
            long duration = Long.parseLong(o.toString());
            if (textView != null && textView.getTag().toString().equalsIgnoreCase(tag)) {
                // Converts milliseconds to seconds, e.g. 125000 ms becomes 125 and is shown as
                // 02:05.
                textView.setText(DateUtils.formatElapsedTime(duration / 1000));
            }
        } else {
            if (textView != null)
                textView.setText(DateUtils.formatElapsedTime(0));
        }
    }
}
