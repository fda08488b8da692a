/*
 * RecyclerView holder that caches the logo and name views of an app entry for an adapter to fill
 * through the getters; the BaseViewHolder constructor wires click and long-click forwarding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;
import com.makeramen.roundedimageview.RoundedImageView;

public class AppLogoViewHolder extends BaseViewHolder{
    private RoundedImageView logo;
    private TextView name;

    public AppLogoViewHolder(View v) {
        super(v);
        logo = ViewFinder.findView(v, R.id.ImageView_AppLogo);
        name = ViewFinder.findView(v,R.id.TextView_AppName);
    }

    public RoundedImageView getLogo() {
        return logo;
    }

    public TextView getName() {
        return name;
    }
}
