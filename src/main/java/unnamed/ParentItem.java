package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * A group row. The adapter shows it before the first of its children; it cannot be selected.
 */
public abstract class ParentItem<VH extends RecyclerView.ViewHolder> extends ListItem<VH> {

    private boolean expanded;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
