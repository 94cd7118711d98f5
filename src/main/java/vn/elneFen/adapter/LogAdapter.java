/*
 * Lists lock records in a RecyclerView, one row per record with the user name, lock id, date and a
 * text label for the record type. setData copies the given list into the adapter's own list and
 * redraws every row. Each bind sets every text view, including an empty type label, so a reused
 * row never keeps an earlier record's values.
 */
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
import vn.elneFen.model.Log;
import vn.elneFen.utils.DateUitl;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {

    private List<Log> list;
    Context context;
    IAdapterListener iAdapterListener;

    public void setIAdapterListener(IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    public LogAdapter(Context context, List<Log> list) {
        // Keeps the caller's list; setData later clears and refills that same list.
        this.list = list;
        this.context = context;
    }

    public LogAdapter(Context context) {
        this.context = context;
        // Starts empty until setData is called.
        list = new ArrayList<>();
    }

    public void setData(List<Log> data) {
        // Copied first, since data may be this adapter's own list.
        if(data != null) {
            data = new ArrayList<>(data);
        }
        list.clear();
        if(data != null) {
            list.addAll(data);
        }
        // A full redraw, since the adapter does not track which records changed.
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflates against the parent without attaching, because the RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows follow list order, so position 0 is the first record given to setData.
        final Log item = list.get(position);
        // Removes every occurrence of "elnefen_", so "elnefen_an" shows as "an".
        holder.logName.setText(item.getUsername().replace("elnefen_", ""));
        // Appending "" turns the id into a string, so setText shows the number and does not treat
        // it as a resource id.
        holder.logId.setText(item.getLockId() + "");
        // 24-hour time, so 13:05 and 01:05 stay apart.
        String  logDate = DateUitl.getDate(item.getLockDate(), "dd/MM/yyyy HH:mm");
        holder.logDate.setText(logDate);
        // Record types 13 to 28 and those above 31 have no label and show none.
        if      (item.getRecordType() == 1) holder.logType.setText("Unlock by app");
        else if (item.getRecordType() == 2) holder.logType.setText("over parking lock");
        else if (item.getRecordType() == 3) holder.logType.setText("socket unlock");
        else if (item.getRecordType() == 4) holder.logType.setText("Unlock by password");
        else if (item.getRecordType() == 5) holder.logType.setText("Car lock up");
        else if (item.getRecordType() == 6) holder.logType.setText("Car lock down");
        else if (item.getRecordType() == 7) holder.logType.setText("IC card unlock");
        else if (item.getRecordType() == 8) holder.logType.setText("Fingerprint unlock");
        else if (item.getRecordType() == 9) holder.logType.setText("Bracelet unlock");
        else if (item.getRecordType() == 10) holder.logType.setText("Mechanical key unlock");
        else if (item.getRecordType() == 11) holder.logType.setText("Bluetooth lock");
        else if (item.getRecordType() == 12) holder.logType.setText("Gateway unlock");
        else if (item.getRecordType() == 29) holder.logType.setText("Illegal unlock");
        else if (item.getRecordType() == 30) holder.logType.setText("Door magnetic closing");
        else if (item.getRecordType() == 31) holder.logType.setText("Door magnetic open");
        else holder.logType.setText("");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView logName, logDate, logType, logId;
        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused for every bind.
            this.logName = (TextView) view.findViewById(R.id.log_name);
            this.logDate = (TextView) view.findViewById(R.id.log_date);
            this.logType = (TextView) view.findViewById(R.id.log_type);
            this.logId = (TextView) view.findViewById(R.id.log_id);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the default, which ignores payloads and calls the two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }
}
