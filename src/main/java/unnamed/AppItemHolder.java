/*
 * Caches the icon and name views of an app entry and binds an AppInfo to them. The icon and label
 * are looked up by package name through AppUtils, and the label is written back into the AppInfo.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.widget.ViewFinder;
import com.makeramen.roundedimageview.RoundedImageView;

public class AppItemHolder {
    public RoundedImageView icon;
    public TextView name;

    public AppItemHolder(View v){
        icon = ViewFinder.findView(v, R.id.item_can_record_app_icon);
        name = ViewFinder.findView(v, R.id.item_can_record_app_name);
    }

    public void bind(Context context, AppInfo app){

        Drawable d = AppUtils.getAppIcon(context,app.getPackageName());
        //能获取到应用图标时，才填充这个条目。
        if(d != null){
            icon.setImageDrawable(d);
            String name = AppUtils.getAppLabel(context,app.getPackageName());
            this.name.setText(name);
            //将程序名在运行时设置
            app.setName(name);
        }
    }
}
