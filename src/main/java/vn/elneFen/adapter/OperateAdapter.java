/*
 * Lists a fixed set of operation titles for one key, one row each, with a value column filled from
 * that key's passwords on two of the rows.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vn.elneFen.R;
import vn.elneFen.model.Key;

public class OperateAdapter extends BaseAdapter {
	
	private Context mContext;
	private Key mKey;
	String[] operates;
	
	public OperateAdapter(Context mContext, Key key, String[] operates) {
		this.mContext = mContext;
		this.mKey = key;
		this.operates = operates;
	}

	@Override
	public int getCount() {
		return operates.length;
	}

	@Override
	public Object getItem(int position) {
		return operates[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		vn.elneFen.utils.ViewHolder holder = vn.elneFen.utils.ViewHolder.get(mContext, convertView, R.layout.item_operate);
		
		TextView title = (TextView) holder.getView(R.id.operate);
		// Row count and titles come from the operates array, so it needs at least three entries
		// for rows 1 and 2 to appear.
		title.setText(operates[position]);
		
		TextView tvTemp = (TextView) holder.getView(R.id.value);
		
		// Only rows 1 and 2 show a value, the admin and delete passwords. Other rows show none.
		switch (position) {
		case 1:
			tvTemp.setText(mKey.getAdminPwd());
			break;
		case 2:
			tvTemp.setText(mKey.getDeletePwd());
			break;

		default:
			// Cleared rather than skipped, since a reused row could still hold a password from row
			// 1 or 2.
			tvTemp.setText("");
			break;
		}
		
		return holder.getConvertView();
	}

}
