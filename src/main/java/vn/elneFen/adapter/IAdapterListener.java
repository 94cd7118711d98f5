/*
 * Callback for row taps and long presses, with item, position and view.
 */
package vn.elneFen.adapter;

import android.view.View;

public interface IAdapterListener {
    void onClickItem(Object obj, int position, View actionView);
    void onLongClickItem(Object obj, int position, View actionView);
}
