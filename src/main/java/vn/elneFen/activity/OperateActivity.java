/*
 * Shows the control screen for the key in MyApplication.curKey: it connects to that lock over
 * Bluetooth through the shared mTTLockAPI and offers unlocking either directly or through a
 * gateway request sent via ResponseService. onCreate loads the key, the shared BleSession and the
 * stored openid. onResume tags the session, starts a connection and registers for EventBus, so
 * onMessageEvent can set isConnected when a lock-connected event arrives; a 15-second timer
 * reports failure if no connection shows up. lockOpen depends on that isConnected flag, and
 * loadGateway decides from a server reply whether the gateway button is shown. The remaining click
 * handlers open other screens.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.BleSession;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;

public class OperateActivity extends BaseActivity {

    @BindView(R.id.slow_battery)
    TextView slowBattery;

    @BindView(R.id.lock_status)
    TextView lockStatus;

    @BindView(R.id.lockOpen)
    ImageView lockOpen;

    @BindView(R.id.lockOpenGateway)
    ImageView lockOpenGateway;

    /**
     * Key being operated, read once in onCreate; every Bluetooth and server call takes its MAC,
     * lock id and credentials from it.
     */
    private Key mKey;
    /**
     * Shared session; its operation and lock MAC are written before each connect so the session
     * records what the coming connection is for.
     */
    private BleSession bleSession;
    /**
     * Read from preferences and passed as the second argument of both unlock calls.
     */
    private int openid;
    /**
     * Set true by the direct check in onResume or by onMessageEvent, and only ever set to true
     * here; it gates lockOpen and the timeout message.
     */
    boolean isConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mKey must be set before setTitle and the battery check read from it.
        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_operate);
        ButterKnife.bind(this);
        // The loading indicator shown here is hidden at the end of onResume.
        showLoading();
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(mKey.getLockAlias());
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        initMenu();
        bleSession = MyApplication.bleSession;
        openid = MyPreference.getOpenid(this, MyPreference.OPEN_ID);

        // When Bluetooth is off, the user is asked to enable it; the BLE service is started only
        // in this branch.
        if (!MyApplication.mTTLockAPI.isBLEEnabled(this)) {
            MyApplication.mTTLockAPI.requestBleEnable(this);

            // Start service
            MyApplication.mTTLockAPI.startBleService(this);
        }

        // The warning shows at 20 or below unless the special value is 7419: a quantity of 15 with
        // special value 0 shows it, 15 with 7419 does not, 21 never does.
        if (mKey.getElectricQuantity() <= 20 && mKey.getSpecialValue() != 7419) { // 20%
            slowBattery.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume tags the session with UPDATE_BATTERY and this lock's MAC before connecting,
        // so a connection started here is not treated as an unlock.
        bleSession.setOperation(Operation.UPDATE_BATTERY);
        bleSession.setLockmac(mKey.getLockMac());
        MyApplication.mTTLockAPI.connect(mKey.getLockMac());
        // Checked right after connect, this only succeeds for a link that is already up; otherwise
        // the screen shows the connecting state and waits for the event or the timer.
        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
            lockStatus.setText(R.string.connected_lock);
            isConnected = true;
            lockOpen.setBackground(getResources().getDrawable(R.drawable.lock_active));
        } else {
            lockStatus.setText(R.string.connecting_lock);
            lockOpen.setBackground(getResources().getDrawable(R.drawable.lock_deactive));
        }

        // onResume runs on every return to the screen, and EventBus throws if a subscriber
        // registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs 15000 ms with ignored 1000 ms ticks; at the end it reports failure only if both the
        // API check and isConnected are false, so a connected event received meanwhile suppresses
        // the message. A new timer starts on each resume.
        new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if (!MyApplication.mTTLockAPI.isConnected(mKey.getLockMac()) && !isConnected) {
                    lockStatus.setText(R.string.connect_lock_fail);
                    lockOpen.setBackground(getResources().getDrawable(R.drawable.lock_deactive));
                }
            }
        }.start();

        // The gateway state is refreshed on every resume; hideLoading runs right after the request
        // starts, not when its result arrives.
        loadGateway();
        hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops event delivery while the screen is in the background; the guard turns the second
        // unregister in onStop into a no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Delivered on the main thread so views can be changed directly; only a lock-type event with
     * the connected action has any effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if(event.getType() == MessageEvent.EVENT_TYPE_LOCK &&
                event.getAction() == MessageEvent.EVENT_ACTION_LOCK_CONNECTED){
            lockStatus.setText(R.string.connected_lock);
            lockOpen.setBackground(getResources().getDrawable(R.drawable.lock_active));
            isConnected = true;
        }
    }

    /**
     * Installs the "more" menu; action_more opens the lock list and returns true to consume the
     * click, any other id returns false.
     */
    public void initMenu() {
        setMenu(R.menu.more, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_more:
                        Intent intent = new Intent(getApplicationContext(), LockListActivity.class);
                        startActivity(intent);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Ignored until isConnected is true. While the API reports the link up, an admin key unlocks
     * with the admin password and the current time in milliseconds, and any other key unlocks with
     * its start and end dates. If the link has dropped, the session is tagged UNLOCK for this MAC
     * and a new connection starts under a progress dialog.
     */
    @OnClick(R.id.lockOpen)
    public void lockOpen() {

        if (! isConnected){ return;}

        bleSession.setOperation(Operation.UNLOCK);

        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
            if (mKey.isAdmin()) {
                MyApplication.mTTLockAPI.unlockByAdministrator(null, openid, mKey.getLockVersion(), mKey.getAdminPwd(),
                        mKey.getLockKey(), mKey.getLockFlagPos(), System.currentTimeMillis(), mKey.getAesKeyStr(), mKey.getTimezoneRawOffset());
            } else {
                MyApplication.mTTLockAPI.unlockByUser(null, openid, mKey.getLockVersion(), mKey.getStartDate(), mKey.getEndDate(),
                        mKey.getLockKey(), mKey.getLockFlagPos(), mKey.getAesKeyStr(), mKey.getTimezoneRawOffset());

            }
        } else {
            showProgressDialog(getResources().getString(R.string.unlock));
            bleSession.setOperation(Operation.UNLOCK);
            bleSession.setLockmac(mKey.getLockMac());
            MyApplication.mTTLockAPI.connect(mKey.getLockMac());
        }
    }

    /**
     * Fetches the gateway time on a background thread and parses it on the UI thread. A positive
     * "date" shows the button in green; a date of 0 or below hides it; a reply without "date"
     * leaves it as it was; an unparsable reply is only printed.
     */
    public void loadGateway() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ResponseService.getGatewayTime(mKey.getLockId());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("date")) {// lấy được ngày trên hệ thống thì lock có kết nối với gateway
                        if (object.getLong("date") > 0) {
                            lockOpenGateway.setColorFilter(getResources().getColor(R.color.google_green));
                            lockOpenGateway.setVisibility(View.VISIBLE);
                        } else {
                            lockOpenGateway.setColorFilter(getResources().getColor(R.color.black_5));
                            lockOpenGateway.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * The progress dialog is cancelled before parsing, so it closes even when the reply is not
     * JSON; the success toast appears only when the reply has no "errcode" key, and other replies
     * show nothing.
     */
    @OnClick(R.id.lockOpenGateway)
    public void lockOpenGateway() {
        showProgressDialog();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ResponseService.unlockByGateway(String.valueOf(mKey.getLockId()));
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                cancelProgressDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.has("errcode")) {
                        toast("Unlock the lock successfully");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Opens the log screen; this intent carries no extras, and the same holds for the other row
     * handlers below.
     */
    @OnClick(R.id.rl_view_log)
    public void ClickViewLog() {
        Intent intent = new Intent(this, LogActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_setting)
    public void clickSetting() {
        Intent intent = new Intent(this, LockSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_send_passcode)
    public void clickSendPin() {
        Intent intent = new Intent(this, GetPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_send_ekey)
    public void clickSendeKey() {
        Intent intent = new Intent(this, eKeyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_passcode_list)
    public void clickPinList() {
        Intent intent = new Intent(this, KeyboardPwdListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_ekey_list)
    public void clickeKeyList() {
        Intent intent = new Intent(this, eKeyListActivity.class);
        startActivity(intent);
    }
}
