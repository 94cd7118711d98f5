/*
 * Lists keys in a RecyclerView, one row per key showing its lock alias, the shared category title,
 * an admin marker and the battery level. setData refills the held list in place and redraws all
 * rows. Tapping a row sends its key and position to the listener set through setIAdapterListener.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;

public class LockListAdapter extends RecyclerView.Adapter<LockListAdapter.ViewHolder> {

    private List<Key> list;
    Context context;
    IAdapterListener iAdapterListener;
    Category category;

    public void setIAdapterListener(IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    public LockListAdapter(Context context, List<Key> list, Category category) {
        this.list = list;
        this.context = context;
        this.category = category;
    }

    public LockListAdapter(Context context, Category category) {
        this.context = context;
        list = new ArrayList<>();
        this.category = category;
    }

    public void setData(List<Key> data) {
        // Cleared and refilled in place, so a list given to the first constructor changes too;
        // null data leaves it empty.
        list.clear();
        if(data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context, which the battery label below reads its string from.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Key key = list.get(position);
        holder.lockname.setText(key.getLockAlias());
        if (category != null) {
            holder.lockCate.setText(category.getTitle());
        }
        // Both branches set visibility because holders are reused; without the else, a non-admin
        // row could keep an earlier admin icon.
        if (key.isAdmin()) {
            holder.adminIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.adminIcon.setVisibility(View.GONE);
        }
        // With an electric quantity of 85, this reads the battery string followed by ": 85%".
        holder.battery.setText(context.getResources().getString(R.string.battery) + ": " + key.getElectricQuantity()+"%");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time. The listener must be set before any tap,
                // since it is read here.
                iAdapterListener.onClickItem(key, position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView lockImage;
        ImageView adminIcon;
        TextView lockname, lockOnline, lockCate, battery;
        public ViewHolder(View view) {
            super(view);
            lockImage = view.findViewById(R.id.lock_image);
            adminIcon = view.findViewById(R.id.identity);
            lockname = view.findViewById(R.id.lockname);
            lockOnline = view.findViewById(R.id.lock_online);
            lockCate = view.findViewById(R.id.lock_cate);
            battery = view.findViewById(R.id.battery);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the default, which ignores payloads and calls the two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }
}
