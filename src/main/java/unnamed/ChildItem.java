package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * A row that belongs to a group row.
 */
public abstract class ChildItem<VH extends RecyclerView.ViewHolder, P extends ParentItem> extends ListItem<VH> {

    private P parent;

    public P getParent() {
        return parent;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }
}
