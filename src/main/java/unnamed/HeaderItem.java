package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * A row shown above the list while the adapter's header is enabled.
 */
public abstract class HeaderItem<VH extends RecyclerView.ViewHolder> extends ListItem<VH> {
}
