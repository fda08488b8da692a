/*
 * Turns a list of items into display rows, putting a group row in front of each run of children,
 * and serves them to a RecyclerView by layout id. It also keeps a set of selected row positions
 * that drives each row's activated state. The set can be saved to and restored from a Bundle.
 * Every change to the items goes through changed(), which rebuilds the rows, refreshes the view
 * and reports the new row count.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * A list of ListItems with a choice mode (0 none, 2 multiple) and a selection. Each child item is
 * shown after its group row, which is put in before the group's first child.
 */
@SuppressWarnings("unchecked")
public class BaseRecyclerAdapter<T extends ListItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Bundle keys under which saveSelectionState stores the positions and the mode.
     */
    private static final String KEY_SELECTION = "selected_positions";
    private static final String KEY_MODE = "choice_mode";

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemCountChangedListener {
        void onItemCountChanged(int count);
    }

    /**
     * Filled in when the adapter is attached to a RecyclerView; null until then.
     */
    public RecyclerView recyclerView;

    /**
     * The list passed to the constructor is kept, not copied, so setItems, reset and
     * removeSelectedItems also change the caller's list.
     */
    private final List<T> data;
    /**
     * The rows actually shown, including inserted group rows; every position used by this adapter
     * indexes this list, not data.
     */
    private final List<T> rows = new ArrayList<>();
    /**
     * Positions in rows, kept sorted in ascending order.
     */
    private final TreeSet<Integer> selected = new TreeSet<>();
    private int mode;
    /**
     * Starts false; until it is set, isSelectable refuses every row.
     */
    private boolean selectionEnabled;
    private boolean headerEnabled = true;
    private boolean footerEnabled = true;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private OnItemCountChangedListener countListener;

    /**
     * One object may implement any of the three listener interfaces, and each one it implements is
     * registered.
     */
    public BaseRecyclerAdapter(List<T> items, Object listener) {
        data = items == null ? new ArrayList<T>() : items;
        if (listener instanceof OnItemClickListener) {
            clickListener = (OnItemClickListener) listener;
        }
        if (listener instanceof OnItemLongClickListener) {
            longClickListener = (OnItemLongClickListener) listener;
        }
        if (listener instanceof OnItemCountChangedListener) {
            countListener = (OnItemCountChangedListener) listener;
        }
        buildRows();
    }

    /**
     * Lays out the rows: each child's group row goes before the first child of that group, and a
     * child without a group joins the group of the child before it.
     */
    private void buildRows() {
        // Example: data [c1 (group A), c2 (no group), c3 (group B)] gives rows [A, c1, c2, B, c3],
        // and c2 is given group A.
        rows.clear();
        ParentItem group = null;
        for (T item : data) {
            if ((item instanceof HeaderItem && !headerEnabled) || (item instanceof FooterItem && !footerEnabled)) {
                continue;
            }
            if (item instanceof ChildItem) {
                ChildItem child = (ChildItem) item;
                if (child.getParent() == null) {
                    // This writes into the item, so the group stays set on later rebuilds. A child
                    // that comes before any group gets null and no group row.
                    child.setParent(group);
                } else if (child.getParent() != group) {
                    group = child.getParent();
                    rows.add((T) group);
                }
            }
            rows.add(item);
        }
    }

    private void changed() {
        // Rows are rebuilt before notifying, so the view and the count listener see the new row
        // count, which includes group, header and footer rows.
        buildRows();
        notifyDataSetChanged();
        if (countListener != null) {
            countListener.onItemCountChanged(rows.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any row with this layout id can build the holder, since the layout id is the view type.
        for (T item : rows) {
            if (item.getLayoutId() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        rows.get(position).bindViewHolder(this, holder, position, payloads);
        // Set on every bind because holders are reused; a recycled holder would otherwise keep its
        // old activated state.
        holder.itemView.setActivated(selected.contains(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getLayoutId();
    }

    public T getItem(int position) {
        // Out-of-range positions, such as -1, give null instead of throwing.
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    public List<T> getItems() {
        return rows;
    }

    public void setItems(List<T> items) {
        data.clear();
        data.addAll(items);
        // The old positions would point at the wrong rows once the rows are rebuilt.
        selected.clear();
        changed();
    }

    public int getDataSize() {
        return rows.size();
    }

    public int getItemCountOfType(int viewType) {
        int count = 0;
        for (T item : rows) {
            if (item.getLayoutId() == viewType) {
                count++;
            }
        }
        return count;
    }

    public void reset() {
        data.clear();
        selected.clear();
        changed();
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        changed();
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        changed();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Leaving multiple choice clears the selection; every row is bound again for the new mode.
     */
    public void setChoiceMode(int mode) {
        this.mode = mode;
        if (mode != 2) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    /**
     * Group rows, headers and footers cannot be selected.
     */
    private boolean isSelectable(int position) {
        T item = getItem(position);
        return selectionEnabled && item != null
                && !(item instanceof ParentItem || item instanceof HeaderItem || item instanceof FooterItem);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public Iterable<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    public void toggleSelection(int position) {
        // A selected position is always removed, even if it is no longer selectable, but one is
        // only added when isSelectable allows it. notifyItemChanged rebinds the row so that its
        // activated state follows.
        if (!selected.remove(position) && isSelectable(position)) {
            selected.add(position);
        }
        notifyItemChanged(position);
    }

    /**
     * Selects every selectable row except the given positions.
     */
    public void selectAll(Integer... except) {
        // Positions are boxed, and contains compares with equals. Skipped positions that are
        // already selected stay selected, because this method only adds.
        List<Integer> skipped = Arrays.asList(except);
        for (int position = 0; position < rows.size(); position++) {
            if (isSelectable(position) && !skipped.contains(position)) {
                selected.add(position);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void removeSelectedItems() {
        // Every selected position is looked up in the old rows, and rows are only rebuilt after
        // the loop, so the positions stay valid while data shrinks. data.remove drops the first
        // equal item.
        for (Integer position : selected) {
            data.remove(rows.get(position));
        }
        selected.clear();
        changed();
    }

    public void saveSelectionState(Bundle state) {
        state.putIntegerArrayList(KEY_SELECTION, new ArrayList<>(selected));
        state.putInt(KEY_MODE, mode);
    }

    /**
     * Positions are kept even before the rows are set, so a selection restored early applies to
     * the rows that follow.
     */
    public void restoreSelectionState(Bundle state) {
        ArrayList<Integer> positions = state.getIntegerArrayList(KEY_SELECTION);
        if (positions != null) {
            selected.clear();
            selected.addAll(positions);
        }
        // When the Bundle has no mode, the current mode is kept.
        mode = state.getInt(KEY_MODE, mode);
        notifyDataSetChanged();
    }

    /**
     * A group row cannot be selected, so its taps are not handed on.
     */
    void onItemClick(int position) {
        if (clickListener != null && !(getItem(position) instanceof ParentItem)) {
            clickListener.onItemClick(position);
        }
    }

    boolean onItemLongClick(int position) {
        // Returning true tells the view the long press was consumed; with no listener it is left
        // to the view's default handling.
        if (longClickListener != null) {
            longClickListener.onItemLongClick(position);
            return true;
        }
        return false;
    }
}
