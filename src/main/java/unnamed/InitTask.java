/*
 * Runs start-up work on a background thread: refreshes the recordable-app list, then makes two
 * copies between old and current storage directories, and tells the callback "OK" or passes it the
 * exception.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class InitTask extends AsyncTask<Object, Integer, Object> {
    private Context context;
    private ResultCallback callback;

    public InitTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        try {
            AppListLoader.refreshAppList(context);
            FileSizeFormatter.copy(LegacyStorageUtils.getDefaultDir(), StorageUtils.getDefaultDir());
            FileSizeFormatter.copy(StorageUtils.getDir("com.galrerel.rec"), StorageUtils.getDir(AppUtils.getAppPackageName()));
            // The callback runs on the background thread, not the UI thread, and only after all
            // three steps succeed.
            callback.onSuccess("OK");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
            // The exception text is also written to error_log.txt after the callback has been
            // told.
            FileSizeFormatter.writeBytes(e.toString().getBytes(), "error_log.txt", true);
        }
        return null;
    }
}
