package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galrerel.screenrecorder.R;

//异步加载缩略图ico
public class ThumbnailLoadTask extends AsyncTask<Object, Integer, Object> {
    private Context context;
    private String packageName;
    private ImageView imageView;
    private Drawable drawable;

    /**
     * Shows the placeholder logo at once and tags the view with this package name.
     */
    public ThumbnailLoadTask(Context context, String packageName, ImageView imageView) {
        this.context = context;
        this.packageName = packageName;
        this.imageView = imageView;
        this.imageView.setImageResource(R.mipmap.ic_logo);
        this.imageView.setTag(TagUtils.forPath(this.packageName));
    }

    @Override
    protected Object doInBackground(Object... objects) {
        drawable = AppUtils.getAppIcon(context, packageName);
        return "OK";
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // The icon is applied only if the view's tag still matches this package name, so a result
        // for a view since reused for another package is dropped.
        if ("OK".equalsIgnoreCase(o.toString()) && drawable != null && imageView.getTag().toString().equalsIgnoreCase(TagUtils.forPath(packageName)))
            imageView.setImageDrawable(drawable);
    }
}
