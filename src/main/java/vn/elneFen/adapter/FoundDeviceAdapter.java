/*
 * Backs a ListView of Bluetooth lock devices found by a scan, drawing each as an item_device row
 * with its name and an add-able label. Scan results are merged through updateDevice. Only devices
 * in setting mode are enabled for selection and shown in the primary color.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.List;

import vn.elneFen.R;
import vn.elneFen.utils.ViewHolder;

public class FoundDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExtendedBluetoothDevice> mLeDevices;

    public FoundDeviceAdapter(Context context, List<ExtendedBluetoothDevice> leDevices) {
        this.mContext = context;
        this.mLeDevices = leDevices;
    }

    /**
     * Each scan result is matched with equals against every listed device. A match only syncs its
     * setting-mode flag, and an unmatched device is appended. The list redraws only when something
     * changed, so repeated identical results cause no redraw.
     */
    public void updateDevice(ExtendedBluetoothDevice device) {
        boolean hasDevice = false;
        boolean hasChanged = false;
        for (ExtendedBluetoothDevice listedDevice : mLeDevices) {
            if (listedDevice.equals(device)) {
                hasDevice = true;
                if(listedDevice.isSettingMode() != device.isSettingMode()) {
                    listedDevice.setSettingMode(device.isSettingMode());
                    hasChanged = true;
                }
            }
        }
        if (!hasDevice) {
            mLeDevices.add(device);
            hasChanged = true;
        }
        if(hasChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order.
        return i;
    }

    /**
     * Rows for devices outside setting mode cannot be selected.
     */
    @Override
    public boolean isEnabled(int position) {
        ExtendedBluetoothDevice device = (ExtendedBluetoothDevice) getItem(position);
        return device.isSettingMode();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, R.layout.item_device);

        TextView tvName = (TextView) viewHolder.getView(R.id.device_name);
        TextView tvAddAble = (TextView) viewHolder.getView(R.id.device_add_able);

        ExtendedBluetoothDevice device = mLeDevices.get(i);
        // In setting mode the add-able label shows and the name is primary-colored; otherwise the
        // label is hidden and the name uses black_30.
        if (device.isSettingMode()) {
            tvAddAble.setVisibility(View.VISIBLE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            tvAddAble.setVisibility(View.GONE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.black_30));
        }
        tvName.setText(device.getName());
        return viewHolder.getConvertView();
    }
}
