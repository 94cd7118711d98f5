package vn.elneFen.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder for list adapters. It is kept in the row view's tag, and looked-up child views are
 * cached, so a recycled row costs no findViewById.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, int layoutId) {
        mConvertView = View.inflate(context, layoutId, null);
        mConvertView.setTag(this);
    }

    /**
     * Inflates layoutId into a new row when convertView is null, else returns the holder of the
     * recycled row, which must come from the same layout.
     */
    public static ViewHolder get(Context context, View convertView, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
