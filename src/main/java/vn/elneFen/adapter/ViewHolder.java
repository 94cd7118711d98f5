package vn.elneFen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base row holder that fills its views from one item of type T.
 */
public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows item in this row. Called on every bind, so it must set every view it uses.
     */
    public abstract void initData(T item);
}
