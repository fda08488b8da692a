/*
 * Relays a tap on a holder's item view to its click listener, if one is set, passing the layout
 * position and then the adapter position.
 */
package unnamed;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    ClickForwarder(BaseViewHolder holder) {
        this.holder = holder;
    }

    final BaseViewHolder holder;

    @Override
    public void onClick(final View v) {
        if(holder.clickListener != null) {
            holder.clickListener.onItemClick(v, holder.getLayoutPosition(), holder.getAdapterPosition());
        }
    }
}
