/*
 * Lists Category entries in a RecyclerView. Each row shows the title, a color strip taken from the
 * category's color tag, and a lock count with a localized suffix. Taps and long presses go to the
 * IAdapterListener set through setIAdapterListener, together with the category and its bound
 * position. Data arrives through the constructor's list or through setData, which swaps the
 * contents and redraws all rows.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    Context context;
    IAdapterListener iAdapterListener;
    private List<Category> list = new ArrayList<>();

    /**
     * Keeps the caller's list object, which setData later clears and refills in place.
     */
    public CategoryAdapter(Context context, List<Category> list) {
        this.list = list;
        this.context = context;
    }

    public void setIAdapterListener(IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    public CategoryAdapter(Context context) {
        this.context = context;
    }


    /**
     * A null argument leaves the adapter empty; a non-null list is copied into the held one before
     * a full redraw.
     */
    public void setData(List<Category> list){
        // Copied first, since list may be this adapter's own list.
        if(list != null) {
            list = new ArrayList<>(list);
        }
        this.list.clear();
        if(list!=null){
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed here because binding reads the locks string from this context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Category category = list.get(position);
        // A null entry still occupies a row but gets no text, color or listeners.
        if(category!=null){
            holder.categoryName.setText(category.getTitle());
            try {
                // An empty tag leaves the background untouched. A tag that Color.parseColor
                // rejects, or a null tag, ends in the catch and is only logged, so one bad color
                // does not abort the bind.
                if(!category.getColorTag().isEmpty()){
                    holder.lineColor.setBackgroundColor(Color.parseColor(category.getColorTag()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // A lock number of 3 reads as "3 " followed by the locks string.
            holder.numberLock.setText(category.getLockNumber()+" "+context.getResources().getString(R.string.locks));
            // Listeners are set on each bind so the captured category and position match the row's
            // current content.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iAdapterListener.onClickItem(category, position, view);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    iAdapterListener.onLongClickItem(category, position, view);
                    // Consumed, so releasing the long press does not also fire the click listener.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView categoryName;
        TextView numberLock;
        TextView lineColor;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.category_name);
            numberLock = (TextView) itemView.findViewById(R.id.num_locks);
            lineColor = (TextView) itemView.findViewById(R.id.line_color);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

}
