/*
 * Lists notices in a RecyclerView, each row showing the sender's full name, contents rendered from
 * HTML and a timestamp shown relative to now. The creation date arrives as text and is parsed on
 * every bind. setData copies the incoming list before refilling its own, then redraws all rows.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.Notice;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {

    private List<Notice> list;
    Context context;
    IAdapterListener iAdapterListener;

    public void setIAdapterListener(IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    public NoticeAdapter(Context context, List<Notice> list) {
        this.list = list;
        this.context = context;
    }

    public NoticeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setData(List<Notice> data) {
        // Copied first, since data may be this adapter's own list.
        if(data != null) {
            data = new ArrayList<>(data);
        }
        list.clear();
        if(data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notice item = list.get(position);
        holder.noticeFullname.setText(item.getFullname());
        // API 24 and up take a mode flag; older devices use the one-argument form, which is
        // deprecated from API 24 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.noticeContents.setText(Html.fromHtml(item.getContents(), Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            holder.noticeContents.setText(Html.fromHtml(item.getContents()));
        }
        // Expects year-month-day followed by 24-hour time with seconds, read in the device's
        // default time zone.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(item.getCreatedDate());
            // The view shows this instant relative to the current time, such as a few minutes ago.
            holder.timestamp.setReferenceTime(date.getTime());
        } catch (ParseException e) {
            // On a parse failure the reference time is not set for this bind, and the row still
            // shows its name and contents.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView noticeFullname, noticeContents;
        RelativeTimeTextView timestamp;
        public ViewHolder(View view) {
            super(view);
            this.noticeFullname = (TextView) view.findViewById(R.id.notice_fullname);
            this.noticeContents = (TextView) view.findViewById(R.id.notice_contents);
            this.timestamp = (RelativeTimeTextView) view.findViewById(R.id.timestamp);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the default, which ignores payloads and calls the two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }
}
