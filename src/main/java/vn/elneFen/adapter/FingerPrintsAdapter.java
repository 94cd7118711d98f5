/*
 * Shows Fingerprint records as swipeable item_fingerprint rows using the daimajia swipe library's
 * RecyclerSwipeAdapter, whose inherited mItemManger tracks which rows are open. Each row shows the
 * number, id, relative creation time and validity range, and swiping reveals delete and edit
 * buttons. Delete removes the entry from mDataset here and then tells the ItemRowListener; edit
 * only closes open rows and reports the position. Data comes through the constructor or setData.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.Fingerprint;
import vn.elneFen.utils.DateUitl;

public class FingerPrintsAdapter extends RecyclerSwipeAdapter<FingerPrintsAdapter.SimpleViewHolder> {

    private Context mContext;
    private ArrayList<Fingerprint> mDataset = new ArrayList<>();

    ItemRowListener itemRowListener;


    /**
     * Holds the caller's ArrayList itself, so both setData and the delete button change that list.
     */
    public FingerPrintsAdapter(Context context, ArrayList<Fingerprint> objects) {
        this.mContext = context;
        this.mDataset = objects;
    }

    public FingerPrintsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Both button handlers call this listener, so it has to be set before a row's delete or edit
     * is pressed.
     */
    public void SetItemRowListener(ItemRowListener itemRowListener) {
        this.itemRowListener = itemRowListener;
    }

    /**
     * Null leaves no rows; otherwise the contents are copied in and the whole list is redrawn.
     */
    public void setData(List<Fingerprint> list){
        // Copied first, since list may be this adapter's own list.
        if(list != null) {
            list = new ArrayList<>(list);
        }
        mDataset.clear();
        if(list!=null){
            mDataset.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fingerprint, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final Fingerprint fingerprint = mDataset.get(position);
        viewHolder.fingerprintName.setText(fingerprint.getFingerprintNumber());
        viewHolder.fingerprintId.setText(fingerprint.getFingerprintId()+"");
        viewHolder.fingerprintDate.setReferenceTime(fingerprint.getCreateDate());

        // End dates above zero show "start - end" in dd/MM/yyyy; zero or less shows the never
        // string.
        if (fingerprint.getEndDate() > 0) {
            String startDate = DateUitl.getDate(fingerprint.getStartDate(), "dd/MM/yyyy");
            String endDate = DateUitl.getDate(fingerprint.getEndDate(), "dd/MM/yyyy");
            viewHolder.fingerprintExpired.setText(startDate + " - " + endDate);
        } else {
            viewHolder.fingerprintExpired.setText(mContext.getResources().getString(R.string.never));
        }

        // LayDown keeps the revealed buttons fixed beneath while the surface slides off them.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        viewHolder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                Toast.makeText(mContext, "DoubleClick", Toast.LENGTH_SHORT).show();
            }
        });

        // Order matters here. The row leaves the manager's open set, the data loses the entry, and
        // the removal is announced. Later rows are then rebound so their handlers capture shifted
        // positions, and all rows close before the listener hears of the deletion.
        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                mDataset.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mDataset.size());
                mItemManger.closeAllItems();
                // The entry at position is already gone from mDataset here, so the listener
                // receives only the index it had, not the item.
                itemRowListener.onDeleteRow(position,v);
            }
        });

        // Edit leaves the data unchanged; it closes the swiped rows and hands the position to the
        // listener.
        viewHolder.buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                mItemManger.closeAllItems();
                itemRowListener.onEditRow(position,v);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Tells the swipe library which view id in each row is the SwipeLayout it must manage.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView buttonDelete;
        TextView buttonEdit;
        TextView fingerprintName,fingerprintId,fingerprintExpired;
        RelativeTimeTextView fingerprintDate;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            buttonDelete = (TextView) itemView.findViewById(R.id.delete);
            buttonEdit = (TextView) itemView.findViewById(R.id.edit);
            fingerprintName = (TextView) itemView.findViewById(R.id.fingerprint_name);
            fingerprintDate = (RelativeTimeTextView) itemView.findViewById(R.id.fingerprint_date);
            fingerprintExpired = (TextView) itemView.findViewById(R.id.fingerprint_expired);
            fingerprintId = (TextView) itemView.findViewById(R.id.fingerprint_id);
            // An empty click listener marks the row clickable while doing nothing on tap.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
