package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Loads the app label for a package path in the background and shows it in the text view.
 */
public class MetadataTextTask extends AsyncTask<Object, Integer, Object> {
    private Context context;
    private String path;
    private TextView textView;
    private String text;

    public MetadataTextTask(Context context, String path, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.path = path;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        text = AppUtils.getAppLabel(context, path);
        return "OK";
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // An empty label leaves the current text unchanged.
        if ("OK".equalsIgnoreCase(o.toString()) && !TextUtils.isEmpty(text))
            textView.setText(text);
    }
}
