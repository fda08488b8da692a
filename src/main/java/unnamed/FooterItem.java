package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * A row shown below the list while the adapter's footer is enabled.
 */
public abstract class FooterItem<VH extends RecyclerView.ViewHolder> extends ListItem<VH> {
}
