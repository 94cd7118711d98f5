/*
 * Lists gateways in a RecyclerView as item_gateway rows showing the MAC address, lock count and an
 * online or offline badge. Taps and long presses both go to the IAdapterListener with the gateway
 * and its position. The adapter reads directly from the list given to its constructor and has no
 * method to replace it.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import vn.elneFen.R;
import vn.elneFen.model.Gateway;

public class GatewayListAdapter extends RecyclerView.Adapter<GatewayListAdapter.GatewayHolder> {
    private Context mContext;
    private ArrayList<Gateway> gateways;
    IAdapterListener iAdapterListener;

    public void setIAdapterListener(IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    /**
     * Holds the caller's list itself; rows read from it directly at bind time.
     */
    public GatewayListAdapter(Context context, ArrayList<Gateway> objects) {
        this.mContext = context;
        this.gateways = objects;
    }

    @Override
    public GatewayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway, parent, false);
        v.setLongClickable(true);
        return new GatewayHolder(v);
    }

    @Override
    public void onBindViewHolder(final GatewayHolder holder, final int position) {
        final Gateway gateway = gateways.get(position);
        holder.mac.setText(gateway.getGatewayMac());
        holder.gwLockNum.setText(gateway.getLockNum());

        // Online gets the text "Online" on google_green, otherwise "Offline" on google_red; both
        // branches set the badge so a recycled row never keeps the old one.
        if(gateway.isOnline()) {
            holder.gatewayStatus.setText("Online");
            holder.gatewayStatus.setBackgroundColor(mContext.getResources().getColor(R.color.google_green));
        } else {
            holder.gatewayStatus.setText("Offline");
            holder.gatewayStatus.setBackgroundColor(mContext.getResources().getColor(R.color.google_red));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAdapterListener.onClickItem(gateway, position, view);
            }
        });
        // Returning false leaves the long press unconsumed, so releasing it also delivers
        // onClickItem for the same row.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                iAdapterListener.onLongClickItem(gateway, position, view);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return gateways.size();
    }

    public static class GatewayHolder extends RecyclerView.ViewHolder {
        TextView mac;
        TextView gwLockNum;
        TextView gatewayStatus;


        public GatewayHolder(View itemView) {
            super(itemView);
            mac = (TextView) itemView.findViewById(R.id.mac);
            gwLockNum =(TextView) itemView.findViewById(R.id.gwLockNum);
            gatewayStatus = (TextView) itemView.findViewById(R.id.gatewayStatus);
        }
    }
}
