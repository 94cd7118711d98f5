package vn.elneFen.adapter;

import android.view.View;

/**
 * Callbacks for row actions. Both receive the row's count or index value and the clicked view.
 */
public interface ItemRowListener {
	void onDeleteRow(int get_item_count, View view);

	void onEditRow(int get_item_count,View view);
}
