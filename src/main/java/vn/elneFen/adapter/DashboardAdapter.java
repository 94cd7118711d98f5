/*
 * Renders Key entries as item_key rows showing the lock alias, the battery percentage, a status
 * strip colored by key status, and a crown icon for admin keys. Row taps go to the
 * IAdapterListener with the key and its position; there is no long-press handler. The list is
 * filled through the constructor or setData. The context captured when rows are created supplies
 * the color resource for the status strip.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.Key;
import vn.elneFen.net.AppConfig;

public class DashboardAdapter  extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    Context context;
    IAdapterListener iAdapterListener;
    private List<Key> list = new ArrayList<>();

    /**
     * Stores the caller's list itself, so setData later changes that same list.
     */
    public DashboardAdapter(Context context, List<Key> list) {
        this.list = list;
        this.context = context;
    }

    public void setIAdapterListener(IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    public DashboardAdapter(Context context) {
        this.context = context;
    }


    /**
     * Null clears the rows; otherwise the list is copied in and every row redrawn.
     */
    public void setData(List<Key> list){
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
        // Binding needs this context for the primary color resource.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_key, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Key key = list.get(position);
        holder.lockname.setText(key.getLockAlias());
        // An electric quantity of 80 gives "Battery: 80%".
        holder.battery.setText("Battery: "+key.getElectricQuantity()+"%");
        // Only a status equal to AppConfig.KeyStatusReceived, ignoring case, gets the primary
        // color; any other status gets gray.
        if(key.getKeyStatus().equalsIgnoreCase(AppConfig.KeyStatusReceived)){
            holder.lockOnline.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.lockOnline.setBackgroundColor(Color.GRAY);
        }
        // Both branches set visibility because a recycled holder may still show the icon from an
        // earlier admin row.
        if(key.isAdmin()){
            holder.adminIcon.setImageResource(R.drawable.crown);
            holder.adminIcon.setVisibility(View.VISIBLE);
        }else{
            holder.adminIcon.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so it carries this row's key and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAdapterListener.onClickItem(key, position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView lockImage,adminIcon;
        TextView lockname;
        TextView addDate;
        TextView lockOnline,battery;

        public ViewHolder(View itemView) {
            super(itemView);
            lockImage = (ImageView) itemView.findViewById(R.id.lock_image);
            adminIcon = (ImageView) itemView.findViewById(R.id.identity);
            lockname = (TextView) itemView.findViewById(R.id.lockname);
            lockOnline = (TextView) itemView.findViewById(R.id.lock_online);
            addDate = (TextView) itemView.findViewById(R.id.add_date);
            battery = (TextView) itemView.findViewById(R.id.battery);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

}
