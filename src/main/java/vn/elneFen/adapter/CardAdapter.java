/*
 * Shows Card records in a RecyclerView, one item_card row each, with the card number, id, a
 * relative creation time and a validity range. Callers either pass a list to the constructor or
 * use the one-argument constructor and push data through setData, which replaces the contents and
 * redraws everything. The context field is replaced by the parent's context whenever rows are
 * created, and binding reads string resources from it.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.model.Card;
import vn.elneFen.utils.DateUitl;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    Context context;
    IAdapterListener iAdapterListener;
    private List<Card> list = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so a later setData clears and refills that same list.
     */
    public CardAdapter(Context context, List<Card> list) {
        this.list = list;
        this.context = context;
    }

    public void setIAdapterListener(IAdapterListener iAdapterListener) {
        this.iAdapterListener = iAdapterListener;
    }

    public CardAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the shown cards wholesale; null empties the adapter, and notifyDataSetChanged
     * redraws every row.
     */
    public void setData(List<Card> list){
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
        // Binding reads resources from this context, so it is refreshed from the parent each time
        // a row is created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Card card = list.get(position);
        holder.cardName.setText(card.getCardNumber());
        // Appending an empty string passes the id to setText as text.
        holder.cardId.setText(card.getCardId()+"");
        holder.cardDate.setReferenceTime(card.getCreateDate());

        // An end date above zero shows both dates as dd/MM/yyyy joined by " - "; zero or less
        // shows the never string instead.
        if (card.getEndDate() > 0) {
            String startDate = DateUitl.getDate(card.getStartDate(), "dd/MM/yyyy");
            String endDate = DateUitl.getDate(card.getEndDate(), "dd/MM/yyyy");
            holder.cardExpired.setText(startDate + " - " + endDate);
        } else {
            holder.cardExpired.setText(context.getResources().getString(R.string.never));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView cardName,cardId,cardExpired;
        RelativeTimeTextView cardDate;
        public ViewHolder(View itemView) {
            super(itemView);
            cardName = (TextView) itemView.findViewById(R.id.card_name);
            cardDate = (RelativeTimeTextView) itemView.findViewById(R.id.card_date);
            cardExpired = (TextView) itemView.findViewById(R.id.card_expired);
            cardId = (TextView) itemView.findViewById(R.id.card_id);
        }
    }

    /**
     * Payloads are ignored; the base implementation falls through to the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }


}
