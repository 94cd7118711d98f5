/*
 * Feeds a list view from a JSON array, one row per element, where each element is read as an
 * object with "lockId" and "keyId" fields and shown as one line of text in the item_ekey layout.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.R;

public class KeyListAdapter extends BaseAdapter {
	
	private Context mContext;
	private JSONArray jsonArray;

	public KeyListAdapter(Context mContext, JSONArray jsonArray) {
		this.mContext = mContext;
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		try {
			return jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// convertView goes to the helper, and the view it returns through getConvertView is the
		// row handed back to the list.
		vn.elneFen.utils.ViewHolder holder = vn.elneFen.utils.ViewHolder.get(mContext, convertView, R.layout.item_ekey);
		
		final JSONObject obj = (JSONObject) getItem(position);
		
		try {
			String lockId = obj.getString("lockId");
			String ekeyId = obj.getString("keyId");
			
			TextView lockname = (TextView) holder.getView(R.id.lockname);
			// Shows both ids joined by a dash, so lockId 12 with keyId 7 reads "12 - 7".
			lockname.setText(lockId+" - "+ekeyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return holder.getConvertView();
	}

}
