/*
 * Shows a reduced lock-control screen: connection status and one unlock button for the key in
 * MyApplication.curKey, plus a menu for settings and the lock list. It follows OperateActivity's
 * flow: onCreate loads key, session and openid; onResume registers for EventBus, tags the session
 * and connects; onMessageEvent sets isConnected, which gates lockOpen. There is no battery
 * warning, gateway button or loading indicator. The title comes from getLockName, and the
 * 15-second timeout changes only the status text.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.BleSession;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.sp.MyPreference;

public class OperateForUserActivity extends BaseActivity{

    @BindView(R.id.lock_status)
    TextView lockStatus;

    @BindView(R.id.lockOpen)
    ImageView lockOpen;

    private Key mKey;
    /**
     * Shared session whose operation and lock MAC are written before every connect.
     */
    private BleSession bleSession;
    private int openid;
    /**
     * Set true only by the direct check in onResume or by onMessageEvent; lockOpen does nothing
     * while it is false.
     */
    boolean isConnected = false;
    boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_operate_for_user);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(mKey.getLockName());
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        initMenu();

        bleSession = MyApplication.bleSession;
        openid = MyPreference.getOpenid(this, MyPreference.OPEN_ID);

        // When Bluetooth is off, the user is asked to enable it; the BLE service is started only
        // in that branch.
        if(!MyApplication.mTTLockAPI.isBLEEnabled(this)) {
            MyApplication.mTTLockAPI.requestBleEnable(this);

            // Start service
            MyApplication.mTTLockAPI.startBleService(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before connect, so the subscriber is already listening when the
        // connection attempt starts; the guard prevents EventBus from throwing on a second
        // registration after a later resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Tags the connection as a battery update for this lock's MAC, so a connection opened on
        // resume is not an unlock.
        bleSession.setOperation(Operation.UPDATE_BATTERY);
        bleSession.setLockmac(mKey.getLockMac());
        MyApplication.mTTLockAPI.connect(mKey.getLockMac());
        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
            lockStatus.setText(R.string.connected_lock);
            isConnected = true;
            lockOpen.setBackground(getResources().getDrawable(R.drawable.lock_active));
        } else {
            lockStatus.setText(R.string.connecting_lock);
            lockOpen.setBackground(getResources().getDrawable(R.drawable.lock_deactive));
        }

        // After 15000 ms the failure text is shown if the API still reports no connection; unlike
        // the admin screen it ignores isConnected and leaves the button image unchanged.
        new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if (!MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())){
                    lockStatus.setText(R.string.connect_lock_fail);
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops events while the screen is hidden; the guard makes the repeat in onStop a no-op.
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
     * Runs on the main thread; only a lock-type event with the connected action updates the
     * status, the button and isConnected.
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
     * The menu has two items, settings and lock list, each consuming its click; any other id
     * returns false.
     */
    public void initMenu() {
        setMenu(R.menu.more_for_not_admin, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_setting:
                        Intent intent = new Intent(getApplicationContext(), LockSettingActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.action_more:
                        Intent intent2 = new Intent(getApplicationContext(), LockListActivity.class);
                        startActivity(intent2);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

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
}
