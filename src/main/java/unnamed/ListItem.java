package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row of a BaseRecyclerAdapter. Its layout id is also its view type.
 */
public abstract class ListItem<VH extends RecyclerView.ViewHolder> {

    public abstract int getLayoutId();

    public abstract VH createViewHolder(BaseRecyclerAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(BaseRecyclerAdapter adapter, VH holder, int position, List payloads);
}
