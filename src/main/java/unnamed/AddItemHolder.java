/*
 * Holds the icon and label views of a list entry and fills them with a fixed add-button drawable
 * and the localized add string, so repeated binding always shows the same content.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

public class AddItemHolder {
    public ImageView icon;
    public TextView name;

    public AddItemHolder(View v){
        icon = ViewFinder.findView(v,R.id.item_can_record_add_icon);
        name = ViewFinder.findView(v,R.id.item_can_record_add_name);
    }

    public void bindAddItem(Context context){
        icon.setImageResource(R.drawable.main_add_game_btn);
        name.setText(context.getResources().getString(R.string.add));
    }
}
