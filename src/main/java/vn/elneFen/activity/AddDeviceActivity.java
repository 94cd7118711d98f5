/*
 * Scans for nearby locks and lets the user pick one to add as administrator. A broadcast receiver
 * registered in onCreate and removed in onDestroy passes each reported device to the list adapter.
 * onResume turns on Bluetooth if needed, starts the BLE service and starts the scan. Tapping a row
 * sets the shared bleSession operation to ADD_ADMIN, connects to that device and shows a progress
 * dialog.
 */
package vn.elneFen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.skyfishjy.library.RippleBackground;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.adapter.FoundDeviceAdapter;
import vn.elneFen.enumtype.Operation;

public class AddDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private FoundDeviceAdapter foundDeviceAdapter;
    /**
     * The same list is handed to the adapter, which presents the found devices.
     */
    private List<ExtendedBluetoothDevice> devices;
    private ListView listView;
    RippleBackground rippleBackground;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_device);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_lock);
        devices = new ArrayList<ExtendedBluetoothDevice>();
        listView = getView(R.id.list);
        foundDeviceAdapter = new FoundDeviceAdapter(this, devices);
        listView.setAdapter(foundDeviceAdapter);
        listView.setOnItemClickListener(this);
        // Registered in onCreate and removed in onDestroy, so broadcasts still arrive while the
        // screen is paused.
        registerReceiver(mReceiver,getIntentFilter());
        rippleBackground=(RippleBackground)findViewById(R.id.RippleBackground);
        rippleBackground.startRippleAnimation();
    }
    private void init() {
        // Bluetooth is asked for only when it is off. The BLE service starts either way, and the
        // scan also needs requestPermission to return true.
        if (!MyApplication.mTTLockAPI.isBLEEnabled(this)) {
            MyApplication.mTTLockAPI.requestBleEnable(this);
        }
        MyApplication.mTTLockAPI.startBleService(this);
        if (requestPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            MyApplication.mTTLockAPI.startBTDeviceScan();
        }
    }
    /**
     * mReceiver acts only on the device action, and other actions in this filter reach it without
     * effect.
     */
    private IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        /** Broadcast actions from Bluetooth service. */
        intentFilter.addAction("vn.elnefen.ACTION_BLE_DEVICE");
        intentFilter.addAction("vn.elnefen.ACTION_BLE_DISCONNECTED");
        return intentFilter;
    }
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("vn.elnefen.ACTION_BLE_DEVICE")) {
                // The device arrives as a Parcelable under the "DEVICE" extra, and the adapter is
                // updated for each broadcast.
                ExtendedBluetoothDevice dev = (ExtendedBluetoothDevice) intent.getExtras().getParcelable("DEVICE");
                foundDeviceAdapter.updateDevice(dev);
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the service start and scan are retried whenever the screen
        // returns to the foreground.
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int i, long l) {
        // The operation is recorded before connecting, so the shared session says what the
        // connection is for.
        MyApplication.bleSession.setOperation(Operation.ADD_ADMIN);
        MyApplication.mTTLockAPI.connect((ExtendedBluetoothDevice) foundDeviceAdapter.getItem(i));
        showProgressDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

}
