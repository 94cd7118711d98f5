// Stand-in for the unserved daimajia swipe library: a RecyclerView adapter whose rows are
// SwipeLayouts, with an item manager that closes them.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManager mItemManger = new ItemManager();

    /** The id of the SwipeLayout inside the row at position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Every bound row's SwipeLayout is known to the item manager and comes back closed. */
    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        SwipeLayout layout = (SwipeLayout) holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        if (layout != null) {
            layout.close(false);
            mItemManger.shownLayouts.add(layout);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /** The swipe rows that the adapter has shown. */
    public static class ItemManager {
        private final Set<SwipeLayout> shownLayouts = new HashSet<>();

        /** Forgets the row (it is being removed or acted on), closing it at once. */
        public void removeShownLayouts(SwipeLayout layout) {
            shownLayouts.remove(layout);
            layout.close(false);
        }

        /** Slides every shown row closed. */
        public void closeAllItems() {
            for (SwipeLayout layout : shownLayouts) {
                layout.close();
            }
        }
    }
}
