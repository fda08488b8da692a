/*
 * Reads the label on a background thread and sets it on the UI thread in onPostExecute; the label
 * passes between the two through the text field rather than the return value.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Loads the app label for a package name in the background and shows it in the text view.
 */
public class MetadataTextTask extends AsyncTask<Object, Integer, Object> {
    private Context context;
    private String packageName;
    private TextView textView;
    private String text;

    public MetadataTextTask(Context context, String packageName, TextView textView) {
        this.context = context;
        this.textView = textView;
        this.packageName = packageName;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        text = AppUtils.getAppLabel(context, packageName);
        return "OK";
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // doInBackground always returns "OK", so only the label decides: a null or empty label
        // leaves the view's current text in place.
        if ("OK".equalsIgnoreCase(o.toString()) && !TextUtils.isEmpty(text))
            textView.setText(text);
    }
}
