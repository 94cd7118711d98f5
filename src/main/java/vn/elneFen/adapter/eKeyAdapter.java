package vn.elneFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.eKey;
import vn.elneFen.net.AppConfig;
import vn.elneFen.utils.DateUitl;

/**
 * eKeys of one lock: the receiver's name, the key status and the valid period. A tap is reported
 * through onClickItem and a long press through onLongClickItem.
 */
public class eKeyAdapter extends RecyclerView.Adapter<eKeyAdapter.EKeyHolder> {

    private Context mContext;
    private IAdapterListener iAdapterListener;
    private List<eKey> keys;

    /**
     * The context is the list screen itself, which also receives the row clicks, so it must
     * implement IAdapterListener.
     */
    public eKeyAdapter(Context context) {
        this.mContext = context;
        this.iAdapterListener = (IAdapterListener) context;
        this.keys = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy, so row positions stay the caller's indexes.
     */
    public void setData(List<eKey> keys) {
        this.keys = keys;
        notifyDataSetChanged();
    }

    @Override
    public EKeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ekey, parent, false);
        return new EKeyHolder(v);
    }

    @Override
    public void onBindViewHolder(EKeyHolder holder, final int position) {
        final eKey key = keys.get(position);
        // Lock-cloud accounts are named "elnefen_" + the app login; only the login is shown.
        holder.name.setText(key.getUsername().replace("elnefen_", ""));
        holder.status.setText(statusLabel(key.getKeyStatus()));
        // Both dates 0 means the key never expires.
        if (key.getStartDate() == 0 && key.getEndDate() == 0) {
            holder.period.setText(mContext.getResources().getString(R.string.Permanent));
        } else {
            holder.period.setText(DateUitl.getDate(key.getStartDate(), "dd/MM/yyyy HH:mm")
                    + " - " + DateUitl.getDate(key.getEndDate(), "dd/MM/yyyy HH:mm"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAdapterListener.onClickItem(key, position, view);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                iAdapterListener.onLongClickItem(key, position, view);
                // Consumed, so releasing the long press does not also fire the click.
                return true;
            }
        });
    }

    /**
     * Names a lock-cloud key status code; an unknown code is shown as it is.
     */
    private static String statusLabel(String status) {
        if (AppConfig.KeyStatusReceived.equals(status)) {
            return "Received";
        } else if (AppConfig.KeyStatusReceiving.equals(status)) {
            return "Receiving";
        } else if (AppConfig.KeyStatusFreezing.equals(status)) {
            return "Freezing";
        } else if (AppConfig.KeyStatusFreezed.equals(status)) {
            return "Frozen";
        } else if (AppConfig.KeyStatusUnFreezing.equals(status)) {
            return "Unfreezing";
        } else if (AppConfig.KeyStatusDeleting.equals(status)) {
            return "Deleting";
        } else if (AppConfig.KeyStatusDeleted.equals(status)) {
            return "Deleted";
        } else if (AppConfig.KeyStatusReseted.equals(status)) {
            return "Reset";
        } else if (AppConfig.KeyStatusChanging.equals(status)) {
            return "Changing";
        }
        return status;
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    public static class EKeyHolder extends RecyclerView.ViewHolder {
        TextView name, status, period;

        public EKeyHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.lockname);
            status = (TextView) v.findViewById(R.id.ekey_status);
            period = (TextView) v.findViewById(R.id.ekey_period);
        }
    }
}
