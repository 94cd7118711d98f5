/*
 * Hosts the main screen: a toolbar, a bottom navigation bar that switches between tab fragments
 * kept in one container, and a shake gesture that unlocks a saved lock over Bluetooth. onCreate
 * sets things up in a fixed order: toolbar and fragment manager, then Bluetooth, then menu,
 * navigation and fragments, then the FCM token upload. Tab switching works through mFragment, the
 * fragment currently shown, which each tab hides before showing its own and then replaces. While
 * resumed, the activity listens on EventBus for lock updates and refreshes the dashboard when one
 * arrives.
 */
package vn.elneFen.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ttlock.bl.sdk.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import safety.com.br.android_shake_detector.core.ShakeCallback;
import safety.com.br.android_shake_detector.core.ShakeDetector;
import safety.com.br.android_shake_detector.core.ShakeOptions;

import vn.elneFen.Fragments.CategoryFragment;
import vn.elneFen.Fragments.LocklistFragment;
import vn.elneFen.Fragments.MainFragment;
import vn.elneFen.Fragments.SettingFragment;
import vn.elneFen.Fragments.ShopFragment;
import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.BleSession;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;
import vn.elneFen.model.Member;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.BottomNavigationViewHelper;

public class MainActivity extends Base2Activity {
    /**
     * The tab fragment now on screen; the next tab switch hides it before showing the chosen one.
     */
    Fragment mFragment;
    Handler handler;

    FragmentManager mFragmentManager;
    Member member;
    BottomNavigationView navigation;
    /**
     * Each tab fragment is created once with the activity and only hidden or shown afterwards, so
     * each one keeps its state across tab switches.
     */
    Fragment categoryFragment = CategoryFragment.newInstance();
    Fragment mainHolderFragment = MainFragment.newInstance();
    Fragment settingFragment = SettingFragment.newInstance();
    Fragment shopFragment = ShopFragment.newInstance();
    Fragment locklistFragment = LocklistFragment.newInstance();
    /**
     * Looked up in initMenu and restyled by every tab case; both must be set before any tab is
     * selected.
     */
    MenuItem menuAdd;
    MenuItem menuNotice;
    /**
     * True only while the category tab is shown; the add menu item checks it to choose between
     * adding a category and adding a device.
     */
    boolean isCategoryScreen = false;
    private ShakeDetector shakeDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        handler = new Handler();
        member = MyApplication.getMyApplication().getMember();
        // initUI must run before createFragments because it sets mFragmentManager, and initMenu
        // before any tab selection because the tab listener writes to menuAdd and menuNotice.
        initUI();
        init();
        initMenu();
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        createFragments();
        UpdateFCM();

        ShakeOptions options = new ShakeOptions()
                .background(false)
                .interval(1000)
                .shakeCount(2)
                .sensibility(2.0f);

        // Shake to unlock the current lock, or connect to the saved lock first
        shakeDetector = new ShakeDetector(options).start(this, new ShakeCallback() {
            @Override
            public void onShake() {
                Log.d("event", "onShake");

                // The preference holds the MAC of the lock to open by shaking; when it is null or
                // empty, a shake only logs.
                String shakeLockMac = MyApplication.getMyApplication().getPrefManager().getPref("SHAKE_UNLOCK");
                if(shakeLockMac != null && !shakeLockMac.equalsIgnoreCase("")) {
                    Key curKey = MyApplication.curKey;
                    int openid = MyPreference.getOpenid(getApplicationContext(), MyPreference.OPEN_ID);
                    // A direct unlock needs a current key, an open id above zero and a live
                    // connection to the current key's MAC; that MAC is not compared with
                    // shakeLockMac.
                    if (curKey != null && openid > 0 && MyApplication.mTTLockAPI.isConnected(curKey.getLockMac())) {
                        // Admin keys unlock with the admin password and the current time, while
                        // user keys pass their start and end dates.
                        if (curKey.isAdmin()) {
                            MyApplication.mTTLockAPI.unlockByAdministrator(null, openid, curKey.getLockVersion(), curKey.getAdminPwd(),
                                    curKey.getLockKey(), curKey.getLockFlagPos(), System.currentTimeMillis()
                                    , curKey.getAesKeyStr(), curKey.getTimezoneRawOffset());
                        } else {

                            MyApplication.mTTLockAPI.unlockByUser(null, openid, curKey.getLockVersion(), curKey.getStartDate(),
                                    curKey.getEndDate(), curKey.getLockKey(), curKey.getLockFlagPos(), curKey.getAesKeyStr(), curKey.getTimezoneRawOffset());
                        }
                    } else {
                        // The session gets UNLOCK and the MAC before connect(shakeLockMac) is called. It
                        // already holds them when the connection is made.
                        BleSession session = BleSession.getInstance(Operation.UNLOCK, shakeLockMac);
                        session.setOperation(Operation.UNLOCK);
                        session.setLockmac(shakeLockMac);
                        MyApplication.mTTLockAPI.connect(shakeLockMac);
                    }
                }
            }
        });

        shakeDetector = new ShakeDetector(options).start(this);

    }

    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 with a granted coarse-location permission starts the device scan that
        // init could not start without it; any refusal only logs a warning.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[0])) { //位置权限被允许
                    LogUtil.d("Location authorization is successful", DBG);
                    MyApplication.mTTLockAPI.startBTDeviceScan();
                }
            } else {
                LogUtil.w("Permission denied.", DBG);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initUI() {
        initToolbar();
        getToolBar().setTitleTextColor(Color.WHITE);
        setTitle("elnefen");
        mFragmentManager = getSupportFragmentManager();

    }

    private void init() {

        // Bluetooth is requested and the BLE service is started here; onDestroy stops the same
        // service.
        MyApplication.mTTLockAPI.requestBleEnable(this);
        MyApplication.mTTLockAPI.startBleService(this);

        // The scan starts here only when requestPermission returns true; otherwise the grant
        // handled in onRequestPermissionsResult starts it.
        if (requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            MyApplication.mTTLockAPI.startBTDeviceScan();
        }
    }



    @Override
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exitBy2Click and consumed; other keys return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back goes through exitBy2Click rather than the default finish.
        exitBy2Click();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Events are received only between onResume and onPause, so lock updates posted while
        // paused are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only update-lock events are handled; calling onResume directly makes the dashboard
        // fragment reload as if it had just come back.
        if (event.getType() == MessageEvent.EVENT_TYPE_UPDATE_LOCK) {
            mainHolderFragment.onResume();
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH)
    @Override
    public void onResume() {
        super.onResume();

        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the BLE service started in init and releases the shake detector together with
        // the activity.
        MyApplication.mTTLockAPI.stopBleService(this);
        shakeDetector.destroy( getBaseContext() );
    }


    public void initMenu() {
        // The add item opens a category or device screen depending on the current tab; any other
        // item opens the notice list.
        setMenu(R.menu.main3, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add) {
                    // Trường Hợp Category
                    if (isCategoryScreen) {
                        // Puts a fresh, empty Category into the shared MyApplication.category
                        // before the add screen opens.
                        MyApplication.category = new Category();
                        Intent intent = new Intent(getApplicationContext(), AddCategoryActivity.class);
                        startActivity(intent);
                    } else {
                        // Trường Hợp Khác Category
                        Intent intent = new Intent(getApplicationContext(), AddDeviceActivity.class);
                        startActivity(intent);
                    }

                    return true;

                } else {
                    Intent intent = new Intent(getApplicationContext(), NoticeActivity.class);
                    startActivity(intent);
                }

                return false;
            }
        });

        // The items can only be found after setMenu has inflated R.menu.main3 into the toolbar.
        final Menu menu = getToolBar().getMenu();
        menuAdd = menu.findItem(R.id.action_add);
        menuNotice = menu.findItem(R.id.action_notice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The device scan also restarts when a result for request code 1 comes back as RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1) {
            MyApplication.mTTLockAPI.startBTDeviceScan();
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each tab hides mFragment, shows its own fragment and records it as mFragment, then
            // sets the toolbar title, colours and menu icons for that tab.
            switch (item.getItemId()) {
                case R.id.nav_dashboard:
                    setTitle("elnefen");
                    hideShowFragment(mFragment, mainHolderFragment);
                    mFragment = mainHolderFragment;
                    isCategoryScreen = false;
                    // The dashboard is the only tab with a transparent toolbar and a white title;
                    // the other tabs use a white bar with a primary-coloured title.
                    menuAdd.setIcon(getResources().getDrawable(R.drawable.plus));

                    menuAdd.setTitleCondensed(getResources().getString(R.string.add_lock));
                    menuAdd.setVisible(true);
                    menuNotice.setIcon(getResources().getDrawable(R.drawable.bell_outline));
                    menuNotice.setVisible(true);
                    getToolBar().setTitleTextColor(getResources().getColor(R.color.white));
                    getToolBar().setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    return true;

                case R.id.nav_lock_list:
                    setTitle(getResources().getString(R.string.locks));
                    hideShowFragment(mFragment, locklistFragment);
                    mFragment = locklistFragment;
                    // Reloads the stored locks, which a sync may have changed since its last resume.
                    locklistFragment.onResume();
                    menuAdd.setIcon(getResources().getDrawable(R.drawable.plus_green));
                    menuAdd.setTitleCondensed(getResources().getString(R.string.add_lock));
                    menuAdd.setVisible(true);
                    menuNotice.setIcon(getResources().getDrawable(R.drawable.bell_outline_green));
                    menuNotice.setVisible(true);
                    getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
                    isCategoryScreen = false;
                    getToolBar().setBackgroundColor(getResources().getColor(R.color.white));
                    return true;
                case R.id.nav_category:
                    setTitle(getResources().getString(R.string.category));
                    hideShowFragment(mFragment, categoryFragment);
                    mFragment = categoryFragment;
                    menuAdd.setIcon(getResources().getDrawable(R.drawable.plus_green));
                    menuAdd.setTitleCondensed(getResources().getString(R.string.add_category));
                    menuAdd.setVisible(true);
                    menuNotice.setIcon(getResources().getDrawable(R.drawable.bell_outline_green));
                    menuNotice.setVisible(true);
                    getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
                    // This is the only tab that sets isCategoryScreen to true, so here the add
                    // button creates a category.
                    isCategoryScreen = true;
                    getToolBar().setBackgroundColor(getResources().getColor(R.color.white));
                    return true;


                case R.id.nav_settings:
                    setTitle(getResources().getString(R.string.action_settings));
                    hideShowFragment(mFragment, settingFragment);
                    mFragment = settingFragment;
                    menuAdd.setIcon(getResources().getDrawable(R.drawable.plus_green));
                    menuAdd.setTitleCondensed(getResources().getString(R.string.add_lock));
                    // The settings tab hides the add button but keeps the notice button.
                    menuAdd.setVisible(false);
                    menuNotice.setIcon(getResources().getDrawable(R.drawable.bell_outline_green));
                    menuNotice.setVisible(true);
                    getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
                    getToolBar().setBackgroundColor(getResources().getColor(R.color.white));
                    isCategoryScreen = false;
                    return true;
            }
            return false;
        }
    };

    private void addHideFragment(Fragment fragment) {
        // Adds the fragment and hides it in the same transaction, so it never appears on screen
        // before a tab shows it.
        mFragmentManager.beginTransaction().add(R.id.contentContainer, fragment).hide(fragment).commit();
    }

    private void hideShowFragment(Fragment preFragment, Fragment fragment) {
        // Hide and show are committed together, so the old and new tabs switch in one step.
        mFragmentManager.beginTransaction().hide(preFragment).show(fragment).commit();
    }

    /**
     * The other fragments are added hidden and the dashboard visible. mFragment is then set, so
     * the first tab switch hides the dashboard. Tabs that the system restored with a recreated
     * activity are removed first, since these new ones take their place.
     */
    private void createFragments() {
        FragmentTransaction restored = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            // Only fragments placed in contentContainer are removed; fragments in other containers
            // are left as they are.
            if (fragment.getId() == R.id.contentContainer) {
                restored.remove(fragment);
            }
        }
        restored.commit();
        addHideFragment(categoryFragment);
        addHideFragment(settingFragment);
        addHideFragment(shopFragment);
        addHideFragment(locklistFragment);
        // The dashboard is the only fragment added without hide, so it is the first tab the user
        // sees.
        mFragmentManager.beginTransaction().add(R.id.contentContainer, mainHolderFragment).commit();
        mFragment = mainHolderFragment;

    }

    public void UpdateFCM(){
        String sUPDATE_FCM = MyApplication.getMyApplication().getPrefManager().getPref("UPDATE_FCM");
        // The upload runs on each start until the UPDATE_FCM flag is set; the topic subscription
        // is repeated on each of those starts.
        if( sUPDATE_FCM == null || sUPDATE_FCM.equalsIgnoreCase("") ) {
            FirebaseMessaging.getInstance().subscribeToTopic("elnefen.vn");
            String sFCM = MyApplication.getMyApplication().getPrefManager().getPref("FCM");
            // Without a stored FCM token nothing is sent and the flag stays unset, so the next
            // start tries again.
            if(sFCM != null && !sFCM.isEmpty()) {
                ApiHelper.UpdateFCM(sFCM, new APICallback() {
                    @Override
                    public void onResponse(Object response, boolean success, String message) {
                        Log.d("UpdateFCM =>>", success + "");
                        // The flag is set whatever success reports, so after any response the
                        // token is not sent again on later starts.
                        MyApplication.getMyApplication().getPrefManager().setPref("UPDATE_FCM", "true");

                    }
                });
            }
        }
    }
}
