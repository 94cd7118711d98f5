/*
 * Shows Card records as swipeable rows with the daimajia RecyclerSwipeAdapter, reusing the
 * item_card layout, which also holds the swipe, delete and edit views. Each row shows the number,
 * id, relative creation time and validity range, and swiping reveals delete and edit. Delete
 * removes the card from mDataset here and then notifies the ItemRowListener, while edit only
 * closes open rows and reports the position.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.Card;
import vn.elneFen.utils.DateUitl;

public class ICCardAdapter extends RecyclerSwipeAdapter<ICCardAdapter.SimpleViewHolder> {

    private Context mContext;
    private ArrayList<Card> mDataset = new ArrayList<>();

    ItemRowListener itemRowListener;


    /**
     * Holds the caller's ArrayList itself, so setData and deletions change that list.
     */
    public ICCardAdapter(Context context, ArrayList<Card> objects) {
        this.mContext = context;
        this.mDataset = objects;
    }

    public ICCardAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Both button handlers call this listener, so it has to be set before either is pressed.
     */
    public void SetItemRowListener(ItemRowListener itemRowListener) {
        this.itemRowListener = itemRowListener;
    }

    /**
     * Null leaves the adapter empty; otherwise the cards are copied in and every row redrawn.
     */
    public void setData(List<Card> list){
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final Card card = mDataset.get(position);
        viewHolder.cardName.setText(card.getCardNumber());
        viewHolder.cardId.setText(card.getCardId()+"");
        viewHolder.cardDate.setReferenceTime(card.getCreateDate());

        // An end date above zero shows "start - end" in dd/MM/yyyy; zero or less shows the never
        // string from mContext.
        if (card.getEndDate() > 0) {
            String startDate = DateUitl.getDate(card.getStartDate(), "dd/MM/yyyy");
            String endDate = DateUitl.getDate(card.getEndDate(), "dd/MM/yyyy");
            viewHolder.cardExpired.setText(startDate + " - " + endDate);
        } else {
            viewHolder.cardExpired.setText(mContext.getResources().getString(R.string.never));
        }

        // LayDown keeps the delete and edit buttons fixed beneath the sliding surface.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        // The order is: drop the row from the open set, remove the card, announce the removal,
        // rebind later rows so they capture shifted positions, close all rows, then tell the
        // listener.
        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                mDataset.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mDataset.size());
                mItemManger.closeAllItems();
                // The card is already gone from mDataset here, so the listener gets only its
                // former index.
                itemRowListener.onDeleteRow(position,v);
            }
        });

        // Edit changes no data; it closes swiped rows and passes the position on.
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
     * Every row's SwipeLayout has the id swipe, so the position is not consulted.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView buttonDelete;
        TextView buttonEdit;
        TextView cardName,cardId,cardExpired;
        RelativeTimeTextView cardDate;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            buttonDelete = (TextView) itemView.findViewById(R.id.delete);
            buttonEdit = (TextView) itemView.findViewById(R.id.edit);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
            cardDate = (RelativeTimeTextView) itemView.findViewById(R.id.card_date);
            cardExpired = (TextView) itemView.findViewById(R.id.card_expired);
            cardId = (TextView) itemView.findViewById(R.id.card_id);
        }
    }
}
