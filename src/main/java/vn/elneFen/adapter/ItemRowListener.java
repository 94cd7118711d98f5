package vn.elneFen.adapter;

import android.view.View;

/**
 * Callbacks for row actions. Both receive the row's position and the clicked view.
 */
public interface ItemRowListener {
	void onDeleteRow(int position, View view);

	void onEditRow(int position,View view);
}
