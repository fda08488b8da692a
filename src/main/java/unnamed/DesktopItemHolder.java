/*
 * Finds the same icon and name views as AddItemHolder, by the same ids, but binds a mipmap icon
 * and the record_desktop string, so one layout serves both entries.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

public class DesktopItemHolder {
    public ImageView icon;
    public TextView name;

    public DesktopItemHolder(View v){
        icon = ViewFinder.findView(v,R.id.item_can_record_add_icon);
        name = ViewFinder.findView(v,R.id.item_can_record_add_name);
    }

    public void bindDesktopItem(Context context){
        icon.setImageResource(R.mipmap.ic_record_desktop);
        name.setText(context.getResources().getString(R.string.record_desktop));
    }
}
