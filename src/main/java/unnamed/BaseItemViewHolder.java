/*
 * Listens for taps and long presses on its own row view and passes the row's current adapter
 * position to the adapter, which decides whether its listeners hear it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hands taps and long presses on its row to the adapter.
 */
public class BaseItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private final BaseRecyclerAdapter adapter;

    public BaseItemViewHolder(View itemView, BaseRecyclerAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be NO_POSITION (-1) while the list is being laid out again.
        adapter.onItemClick(getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.onItemLongClick(getAdapterPosition());
    }
}
