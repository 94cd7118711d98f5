/*
 * A check runs in three steps. onClick puts the operation and lock MAC on the shared bleSession
 * and connects. The device info then arrives later as an EventBus MessageEvent, and checkUpgrade
 * asks the lock cloud in an AsyncTask and writes the answer into the two bound text views. The
 * screen stays registered on the bus from onResume until onDestroy, so events that arrive while it
 * is paused are still delivered.
 */
package vn.elneFen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ttlock.bl.sdk.entity.DeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.FirmwareInfo;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.ResponseService;

/**
 * Firmware check for MyApplication.curKey's lock: reads the lock's device info over Bluetooth,
 * asks the lock cloud whether newer firmware exists and shows the answer.
 */
public class DeviceFirmwareUpdateActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate after setContentView, so they are null before that;
     * the ids must exist in that layout.
     */
    @BindView(R.id.status) TextView txtStatus;
    @BindView(R.id.version) TextView txtVersion;
    private Key mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyApplication.curKey must be set before this screen opens.
        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_device_firmware_update);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.firmware_update);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Called by the binding for buttonCheck. MyApplication reads the device info once the lock is
     * connected and posts it as EVENT_ACTION_GET_DATA_LOCK.
     */
    public void onClick() {
        showLoading();
        // The operation and MAC go on the shared session before connect, so they are in place when
        // the connection is handled.
        MyApplication.bleSession.setOperation(Operation.GET_LOCK_VERSION_INFO);
        MyApplication.bleSession.setLockmac(mKey.getLockMac());
        MyApplication.mTTLockAPI.connect(mKey.getLockMac());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other event types and actions are ignored; the loading indicator stays until a matching
        // event leads to onPostExecute.
        if (event.getType() == MessageEvent.EVENT_TYPE_LOCK
                && event.getAction() == MessageEvent.EVENT_ACTION_GET_DATA_LOCK) {
            checkUpgrade((DeviceInfo) event.getPayload());
        }
    }

    private void checkUpgrade(final DeviceInfo deviceInfo) {
        new AsyncTask<Void, Void, FirmwareInfo>() {
            @Override
            protected FirmwareInfo doInBackground(Void... voids) {
                String json = ResponseService.upgradeCheck(mKey.getLockId(), deviceInfo.getModelNum(),
                        deviceInfo.getHardwareRevision(), deviceInfo.getFirmwareRevision());
                // Gson maps the reply's fields onto FirmwareInfo; the query and parsing run off
                // the main thread.
                return new Gson().fromJson(json, FirmwareInfo.class);
            }

            @Override
            protected void onPostExecute(FirmwareInfo info) {
                hideLoading();
                // A non-zero errcode shows the cloud's errmsg; a needUpgrade of 1 shows the
                // offered version; any other value counts as up to date and shows the lock's
                // current firmware revision.
                if (info.errcode != 0) {
                    txtStatus.setText(info.errmsg);
                } else if (info.needUpgrade == 1) {
                    txtStatus.setText(R.string.firmware_upgrade_available);
                    txtVersion.setText(info.version);
                } else {
                    txtStatus.setText(R.string.firmware_up_to_date);
                    txtVersion.setText(deviceInfo.getFirmwareRevision());
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onResume, so the finished screen gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
