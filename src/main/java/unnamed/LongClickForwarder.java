/*
 * Relays a long press on a holder's item view to its long-click listener, if one is set, with the
 * layout position and then the adapter position.
 */
package unnamed;

import android.view.View;

class LongClickForwarder implements View.OnLongClickListener{

    LongClickForwarder(BaseViewHolder holder) {
        this.holder = holder;
    }

    final BaseViewHolder holder;
    @Override
    public boolean onLongClick(View v) {
        if(holder.longClickListener != null){
            holder.longClickListener.onItemLongClick(v,holder.getLayoutPosition(),holder.getAdapterPosition());
        }
        // Returning true marks the long press as consumed even when no listener is set.
        return true;
    }
}
