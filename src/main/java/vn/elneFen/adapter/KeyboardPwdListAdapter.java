/*
 * Shows keyboard passcodes in a list, one swipeable row each, with a type label, the code, start
 * and end times and an active or expired status. getView creates or reuses a KeyboardPwdHolder
 * kept in the row's tag, sets its position, fills it through initData and binds its swipe layout
 * to the passcode id. The delete and update buttons call the listener given through
 * setIAdapterListener. Each holder copies that listener when it is built, so it must be set before
 * the first row is created.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.ArrayList;
import java.util.Calendar;

import vn.elneFen.R;
import vn.elneFen.model.KeyboardPasswdType;
import vn.elneFen.model.KeyboardPwd;
import vn.elneFen.utils.DateUitl;

public class KeyboardPwdListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<KeyboardPwd> keyboardPwds;
	public IAdapterListener iAdapterListener;
	/**
	 * Remembers which swipe rows are open by passcode id, so recycled rows show the right state.
	 */
	private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

	public KeyboardPwdListAdapter(Context mContext) {
		this.mContext = mContext;
		// Starts empty; rows appear after setData.
		this.keyboardPwds = new ArrayList<KeyboardPwd>();
	}
	public KeyboardPwdListAdapter(Context mContext, ArrayList<KeyboardPwd> keyboardPwds) {
		this.mContext = mContext;
		// Keeps the caller's list itself, not a copy.
		this.keyboardPwds = keyboardPwds;
	}

	@Override
	public int getCount() {
		return keyboardPwds.size();
	}
	public void setIAdapterListener(IAdapterListener iAdapterListener) {
		this.iAdapterListener = iAdapterListener;
	}

	@Override
	public KeyboardPwd getItem(int position) {
		return keyboardPwds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		KeyboardPwdHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_keyboard_pwd, null);
			holder = new KeyboardPwdHolder(convertView, mContext, iAdapterListener);
			// The holder rides in the tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (KeyboardPwdHolder) convertView.getTag();
		}
		// Set before initData because the button listeners read this field when clicked, so a
		// click reports the row's latest position.
		holder.position = position;
		holder.initData(keyboardPwds.get(position));
		// Keyed by id, not position, so the open or closed state follows the passcode when rows
		// shift; with open-only-one set, opening one row closes any other open row.
		viewBinderHelper.bind(holder.swipeRevealLayout, String.valueOf(keyboardPwds.get(position).getKeyboardPwdId()));
		viewBinderHelper.setOpenOnlyOne(true);
		return convertView;
	}

    public static class KeyboardPwdHolder extends ViewHolder<KeyboardPwd> {
        private Context mContext;
        TextView pinCodeType, pinCode, pinStart, pinEnd , passcodeStatus, btnDeletePasscode, btnUpdatePasscode;
        public IAdapterListener iAdapterListener;
        int position = 0;
        SwipeRevealLayout swipeRevealLayout;
        /**
         * Taken once when the holder is built; a reused holder keeps comparing end dates against
         * that moment.
         */
        long currentTime = Calendar.getInstance().getTimeInMillis();

        public KeyboardPwdHolder(View v, Context mContext, IAdapterListener iAdapterListener) {
            super(v);
            this.mContext = mContext;
            this.iAdapterListener = iAdapterListener;
            pinCodeType = (TextView) v.findViewById(R.id.pinCodeType);
            pinCode = (TextView) v.findViewById(R.id.pinCode);
            pinStart = (TextView) v.findViewById(R.id.pinStart);
            pinEnd = (TextView) v.findViewById(R.id.pinEnd);
            passcodeStatus = (TextView) v.findViewById(R.id.passcodeStatus);
            btnDeletePasscode = (TextView) v.findViewById(R.id.btnDeletePasscode);
            btnUpdatePasscode = (TextView) v.findViewById(R.id.btnUpdatePasscode);
            swipeRevealLayout = (SwipeRevealLayout) v.findViewById(R.id.swipeRevealLayout);
        }

        @Override
        public void initData(final KeyboardPwd keyboardPwd) {
            // Only type codes 1, 2, 3, 6, 7 and 8 have labels. Any other code shows no label.
            if (keyboardPwd.getKeyboardPwdType() == KeyboardPasswdType.ONCE) {
                pinCodeType.setText(mContext.getResources().getString(R.string.Once));
            }
            else if (keyboardPwd.getKeyboardPwdType() == KeyboardPasswdType.PERMENANT) {
                pinCodeType.setText(mContext.getResources().getString(R.string.Permanent));
            }
            else if (keyboardPwd.getKeyboardPwdType() == KeyboardPasswdType.PERIOD) {
                pinCodeType.setText(mContext.getResources().getString(R.string.Period));
            }
            else if (keyboardPwd.getKeyboardPwdType() == KeyboardPasswdType.DAILYREP) {
                pinCodeType.setText(mContext.getResources().getString(R.string.Daily));
            }
            else if (keyboardPwd.getKeyboardPwdType() == KeyboardPasswdType.MONDAYREP) {
                pinCodeType.setText(mContext.getResources().getString(R.string.Monday));
            }
            else if (keyboardPwd.getKeyboardPwdType() == KeyboardPasswdType.WORKDAYREP) {
                pinCodeType.setText(mContext.getResources().getString(R.string.Workday));
            }
            else {
                pinCodeType.setText("");
            }
            pinCode.setText(keyboardPwd.getKeyboardPwd());
            // Both times use a 24-hour pattern, so half past nine at night reads 21:30.
            pinStart.setText(DateUitl.getTime(keyboardPwd.getStartDate(), "dd/MM/yyyy HH:mm"));
            pinEnd.setText(DateUitl.getTime(keyboardPwd.getEndDate(), "dd/MM/yyyy HH:mm"));
            // A passcode shows as expired when its end date (0: none) has passed, except type 2,
            // which never expires. Every other one shows as active.
            if (keyboardPwd.getEndDate() != 0 && keyboardPwd.getEndDate() < currentTime && keyboardPwd.getKeyboardPwdType() != KeyboardPasswdType.PERMENANT) {
                passcodeStatus.setText(mContext.getResources().getString(R.string.expired));
                passcodeStatus.setTextColor(mContext.getResources().getColor(R.color.google_red));
            }
            else {
                passcodeStatus.setText(mContext.getResources().getString(R.string.active));
                passcodeStatus.setTextColor(mContext.getResources().getColor(R.color.google_green));
            }
            btnDeletePasscode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete button reports through onClickItem with this row's passcode.
                    iAdapterListener.onClickItem(keyboardPwd, position, view);
                }
            });
            btnUpdatePasscode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The update button goes through onLongClickItem, so the listener tells the
                    // two actions apart by which method is called.
                    iAdapterListener.onLongClickItem(keyboardPwd, position, view);
                }
            });

        }
    }
    public void setData(ArrayList<KeyboardPwd> keyboardPwds) {
        // The given list becomes the backing list directly, and notifyDataSetChanged redraws the
        // visible rows.
        this.keyboardPwds = keyboardPwds;
        notifyDataSetChanged();
    }
}
