/*
 * RecyclerView holder with the same view ids as AppLogoViewHolder, caching the icon and name views
 * for an adapter to fill; its BaseViewHolder constructor sets up click and long-click forwarding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;
import com.makeramen.roundedimageview.RoundedImageView;

public class RecentAppViewHolder extends BaseViewHolder{
    private RoundedImageView icon;
    private TextView name;

    public RecentAppViewHolder(View v) {
        super(v);
        icon = ViewFinder.findView(v, R.id.ImageView_AppLogo);
        name = ViewFinder.findView(v,R.id.TextView_AppName);
    }

    public RoundedImageView getIcon() {
        return icon;
    }

    public TextView getName() {
        return name;
    }
}
