package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected ItemClickListener clickListener;
    protected ItemLongClickListener longClickListener;

    /**
     * The forwarders read the listener at click time, so it can be set or replaced after
     * construction. A null listener makes taps do nothing.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public BaseViewHolder(final View itemView) {
        super(itemView);

        // Forward click and long-click events to the listeners.
        itemView.setOnClickListener(new ClickForwarder(this));
        // Both forwarders keep a reference to this holder rather than to the listeners themselves.
        itemView.setOnLongClickListener(new LongClickForwarder(this));
    }

    /**
     * Interface to handle taps on individual items in the recycler view.
     */
    public interface ItemClickListener {

        /**
         *
         * @param view         The view that was tapped.
         * @param position     The position reported by the holder.
         * @param itemId       A second value reported by the holder.
         */
        void onItemClick(View view, int position, int itemId);
    }

    /**
     * Interface to handle long-taps on individual items in the recycler view.
     */
    public interface ItemLongClickListener {

        /**
         *
         * @param view         The view that was tapped.
         * @param position     The position reported by the holder.
         * @param itemId       A second value reported by the holder.
         */
        void onItemLongClick(View view, int position, int itemId);
    }
}
