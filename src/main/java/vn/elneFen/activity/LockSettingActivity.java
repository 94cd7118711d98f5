/*
 * Settings screen for the key in MyApplication.curKey; it mixes Bluetooth lock commands sent
 * through MyApplication.mTTLockAPI with server requests. Each lock command follows one pattern. If
 * the lock's MAC is connected, the command goes out at once; otherwise the operation and MAC are
 * stored in the shared bleSession and a connect starts, and the command itself is not sent here.
 * Server requests run in AsyncTasks or ApiHelper callbacks, and errcode 0 or a true result counts
 * as success. Auto-lock and shake-unlock choices live in the app's preference manager. EventBus
 * delivery runs between onResume and onStop, and a lock-deleted event starts the server-side key
 * deletion.
 */
package vn.elneFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.CustomDialog;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.dao.DbService;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.BleSession;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.DateUitl;

public class LockSettingActivity extends BaseActivity {
    @BindView(R.id.tv_lock_name)
    TextView lockName;
    @BindView(R.id.tv_lock_id)
    TextView lockId;
    @BindView(R.id.tv_admin_pass)
    TextView adminPass;
    @BindView(R.id.tv_autolock)
    TextView autoLock;
    @BindView(R.id.tv_group_name)
    TextView groupName;
    @BindView(R.id.rl_card)
    RelativeLayout rlCard;
    @BindView(R.id.rl_fingerprint)
    RelativeLayout rlFingerprint;
    @BindView(R.id.rl_expired_time)
    RelativeLayout rl_expired_time;
    @BindView(R.id.rl_upgrade)
    RelativeLayout rl_upgrade;
    @BindView(R.id.tv_expired_time)
    TextView expiredTime;
    @BindView(R.id.tv_upgrade)
    TextView upgrade;
    @BindView(R.id.btn_autolock)
    SwitchButton btnAutolock;
    @BindView(R.id.btnShake)
    SwitchButton btnShake;
    @BindView(R.id.rl_delete)
    RelativeLayout btnDelete;
    @BindView(R.id.rl_autolock)
    RelativeLayout rl_autolock;
    @BindView(R.id.rl_group)
    RelativeLayout rl_group;
    @BindView(R.id.tv_battery)
    TextView battery;
    @BindView(R.id.rl_admin_passcode)
    RelativeLayout rl_admin_passcode;

    /**
     * Kept so anonymous listeners and dialogs can use the activity as their context.
     */
    final Activity mActivity = this;
    CustomDialog customDialog;
    /**
     * Category the key belongs to, filled by getCatagory. It stays null until that reply arrives
     * with a result, and the group dialog uses it to preselect an entry.
     */
    Category category;
    /**
     * Latest list from ApiHelper.getCategories; the group dialog's item index maps straight into
     * it.
     */
    List<Category> categories;
    private BleSession bleSession;
    private Key mKey;
    /**
     * Read from preferences in onCreate and passed to the auto-lock and admin-passcode commands.
     */
    int openid = 0;
    /**
     * Auto-lock time last parsed from the dialog, default 5; switching auto-lock off sets it to 0.
     * Both the direct command and the deferred MyApplication.unlockTime take this value.
     */
    int time = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView; the rest of onCreate and every handler work on this key.
        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_lock_setting);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.action_settings);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        bleSession = MyApplication.bleSession;

        openid = MyPreference.getOpenid(this, MyPreference.OPEN_ID);


        if (mKey != null) {
            adminPass.setText(mKey.getNoKeyPwd());
            // A reading above 100 leaves the label as laid out, so only values up to 100 show as a
            // percentage, e.g. 85 becomes "85%".
            if (mKey.getElectricQuantity() <= 100) {
                battery.setText(mKey.getElectricQuantity() + "%");
            }
            lockName.setText(mKey.getLockAlias());
            lockId.setText(mKey.getLockId() + "");
            rlCard.setVisibility(View.VISIBLE);
            rlFingerprint.setVisibility(View.VISIBLE);
            // The group label fills in later, when the server answers.
            getCatagory();
        }
        // Non-admin keys hide the group, upgrade, admin passcode, delete, auto-lock, card and
        // fingerprint rows, and show the validity period instead.
        if (!mKey.isAdmin()) {
            rl_group.setVisibility(View.GONE);
            rl_upgrade.setVisibility(View.GONE);
            rl_admin_passcode.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            rl_autolock.setVisibility(View.GONE);
            rlCard.setVisibility(View.GONE);
            rlFingerprint.setVisibility(View.GONE);

            rl_expired_time.setVisibility(View.VISIBLE);
            // An end date of 0 means the key never expires. Otherwise the start and end are shown
            // with a 24-hour HH field.
            if (mKey.getEndDate() == 0) {
                expiredTime.setText(getResources().getString(R.string.never));
            } else {
                expiredTime.setText(DateUitl.getTime(mKey.getStartDate(), "dd/MM/yyyy HH:mm") + " - " + DateUitl.getTime(mKey.getEndDate(), "dd/MM/yyyy HH:mm"));
            }

        } else {
            rl_expired_time.setVisibility(View.GONE);
        }


        // A connected lock is asked for its device info directly; otherwise GET_LOCK_VERSION_INFO
        // and the MAC are recorded in the shared session and a connect starts.
        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
            MyApplication.mTTLockAPI.readDeviceInfo(null, mKey.getLockVersion(), mKey.getAesKeyStr());
        } else {
            MyApplication.bleSession.setOperation(Operation.GET_LOCK_VERSION_INFO);
            MyApplication.bleSession.setLockmac(mKey.getLockMac());
            MyApplication.mTTLockAPI.connect(mKey.getLockMac());
        }

        // Auto-lock state is stored per lock id, e.g. AUTOLOCK_42; a missing or empty value means
        // off, and any other value is shown as the auto-lock time.
        String strAutoLock = MyApplication.getMyApplication().getPrefManager().getPref("AUTOLOCK_" + mKey.getLockId());
        if (strAutoLock == null || strAutoLock.equalsIgnoreCase("")) {
            btnAutolock.setChecked(false);
        } else {
            btnAutolock.setChecked(true);
            autoLock.setText(strAutoLock);
        }
        // The listener is attached after setChecked above, so restoring the saved state opens no
        // dialog and sends no command.
        btnAutolock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching on asks for a number, prefilled with 5. Nothing is saved or sent
                    // unless the entry parses to a positive int.
                    new MaterialDialog.Builder(mActivity)
                            .title("")
                            .content(getResources().getString(R.string.auto_lock_time))
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .input(getResources().getString(R.string.enter_auto_lock_time), "5", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    if (input != null && !input.toString().equalsIgnoreCase("")) {
                                        try {
                                            time = Integer.parseInt(input.toString());
                                        } catch (NumberFormatException e) {
                                            // Too long for an int: nothing is kept or sent.
                                            return;
                                        }
                                        // time has already taken the parsed value here even when
                                        // it is 0 or negative; only a positive value is saved and
                                        // sent. Example: entering 10 stores "10" under
                                        // AUTOLOCK_<lockId> and sends 10.
                                        if (time > 0) {
                                            MyApplication.getMyApplication().getPrefManager().setPref("AUTOLOCK_" + mKey.getLockId(), String.valueOf(time));
                                            btnAutolock();
                                        }
                                    }
                                }
                            }).show();
                } else {
                    // Switching off clears the saved value and sends a time of 0 to the lock.
                    MyApplication.getMyApplication().getPrefManager().setPref("AUTOLOCK_" + mKey.getLockId(), "");
                    time = 0;
                    btnAutolock();
                }
            }
        });

        // Shake unlock is one global preference that holds the MAC of the lock it applies to.
        // Turning it on here points it at this lock; turning it off clears it, whichever lock it
        // held.
        String strShakeUnlock = MyApplication.getMyApplication().getPrefManager().getPref("SHAKE_UNLOCK");
        if (strShakeUnlock == null || strShakeUnlock.equalsIgnoreCase("")) {
            btnShake.setChecked(false);
        } else {
            btnShake.setChecked(true);
        }
        btnShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MyApplication.getMyApplication().getPrefManager().setPref("SHAKE_UNLOCK", mKey.getLockMac());
                } else {
                    MyApplication.getMyApplication().getPrefManager().setPref("SHAKE_UNLOCK", "");
                }
            }
        });

    }

    /**
     * Runs on the main thread. Of the lock-type events, only EVENT_ACTION_LOCK_DELETED leads to
     * any work, by starting deleteLocalLock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == MessageEvent.EVENT_TYPE_LOCK) {
            if (messageEvent.getAction() == MessageEvent.EVENT_ACTION_GET_DATA_LOCK) {
            } else if (messageEvent.getAction() == MessageEvent.EVENT_ACTION_LOCK_DELETED) {
                    deleteLocalLock();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a repeated onResume from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume; events posted while the activity is stopped do
        // not reach it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the current time field to the lock. When the lock is not connected, MODIFY_LOCK_TIME,
     * the MAC and MyApplication.unlockTime are all set before connect is called, so they are in
     * place for the connection step.
     */
    public void btnAutolock() {
        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
            MyApplication.mTTLockAPI.modifyAutoLockTime(null, openid, mKey.getLockVersion(),
                    mKey.getAdminPwd(),
                    mKey.getLockKey(), mKey.getLockFlagPos(), time, mKey.getAesKeyStr());
        } else {
            MyApplication.bleSession.setOperation(Operation.MODIFY_LOCK_TIME);
            MyApplication.bleSession.setLockmac(mKey.getLockMac());
            MyApplication.unlockTime = time;
            MyApplication.mTTLockAPI.connect(mKey.getLockMac());
        }


    }

    /**
     * Admin only. After confirmation, a connected lock gets resetLock directly; otherwise
     * RESET_LOCK and the MAC go into the shared session and a connect starts. The server-side
     * removal is in deleteLocalLock, which this class starts only from a LOCK_DELETED event.
     */
    @OnClick(R.id.rl_delete)
    public void deleteLock() {
        if (!mKey.isAdmin())
            return;
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity, "", getResources().getString(android.R.string.ok));
        builder.content(getResources().getString(R.string.are_you_sure_delete_lock));
        builder.negativeText(android.R.string.cancel);
        customDialog = builder.build();
        // Tapping outside does not close the dialog; the user must pick OK or cancel.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                showProgressDialog("Delete lock...");
                if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
                    // openid is read again from preferences into a local that shadows the field.
                    int openid = MyPreference.getOpenid(getApplicationContext(), MyPreference.OPEN_ID);
                    MyApplication.mTTLockAPI.resetLock(null, openid, mKey.getLockVersion(), mKey.getAdminPwd(), mKey.getLockKey(), mKey.getLockFlagPos() + 1, mKey.getAesKeyStr());
                } else {
                    MyApplication.bleSession.setOperation(Operation.RESET_LOCK);
                    MyApplication.bleSession.setLockmac(mKey.getLockMac());
                    MyApplication.mTTLockAPI.connect(mKey.getLockMac());
                }

            }

            @Override
            public void onCancelClick() {

            }
        });
        customDialog.show();


    }

    public void deleteLocalLock() {
        // The server call runs off the main thread, and its errcode decides the outcome. With 0,
        // the local record is deleted, the API delete is sent, and the stack is cleared back to
        // MainActivity. With 10003, the user is sent to AuthActivity. Any other code shows a
        // toast. Malformed JSON is only logged.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread and returns the raw response text, which onPostExecute
                // parses on the main thread.
                return ResponseService.DeleteEKey(mKey.getKeyId());
            }

            @Override
            protected void onPostExecute(String strRespon) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(strRespon);
                    int errcode = jsonObject.getInt("errcode");
                    if (errcode == 0) {
                        // The local record is deleted first, then the second API delete is sent;
                        // its reply is not waited for before navigating.
                        DbService.deleteKey(mKey);
                        removeLockFromApi(mKey);
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        // CLEAR_TOP removes activities above an existing MainActivity, and finish
                        // closes this screen as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (errcode == 10003) {
                        toast("Token is expired.");
                        final Intent intent = new Intent(mActivity, AuthActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyApplication.mContext, "Xoá khoá lỗi.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Does nothing when offline. Otherwise it fetches all categories and, if there is at least
     * one, shows a single-choice list preselected on the key's current category. Picking an entry
     * changes the label at once and asks the server to move the key.
     */
    @OnClick(R.id.rl_group)
    public void clickChangeGroup() {
        if (MyApplication.getMyApplication().isConnected()) {
            // The loading indicator is hidden in the callback before the list size is checked.
            showLoading();
            try {
                ApiHelper.getCategories(new APICallback() {
                    @Override
                    public void onResponse(Object result, boolean status, String code) {
                        categories = (List<Category>) result;
                        hideLoading();
                        if (categories.size() > 0) {
                            List<String> cats = new ArrayList<>();
                            // Example: categories A(id 1), B(id 2), C(id 3) with current category
                            // id 2 give titles [A, B, C] and seleted 1. When category is still
                            // null, entry 0 stays preselected.
                            int seleted = 0;
                            int s = 0;
                            // Collect all titles and preselect the current category
                            for (Category _cat : categories) {
                                cats.add(_cat.getTitle());
                                if (category != null && category.getId() == _cat.getId()) {
                                    seleted = s;
                                }
                                s++;
                            }
                            new MaterialDialog.Builder(mActivity)
                                    .title("Thay đổi nhóm")
                                    .items(cats)
                                    .itemsCallbackSingleChoice(seleted, new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                            // The label changes before the server replies;
                                            // UpdateCategory only adds a toast on success and
                                            // leaves the label as set here.
                                            groupName.setText(text.toString());
                                            if (categories != null & categories.size() > which) {
                                                // The same index that picked the title in cats picks
                                                // the Category, since both lists are in the same
                                                // order.
                                                Category category = categories.get(which);
                                                UpdateCategory(mKey.getKeyId(), category);
                                            }
                                            // Returning true accepts the chosen item in the
                                            // dialog.
                                            return true;
                                        }
                                    })
                                    .negativeText(R.string.dialog_cancel)
                                    .positiveText(R.string.dialog_sure)
                                    .show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Admin only. The trimmed name goes to the server off the main thread; on errcode 0 the label
     * shows the name exactly as typed, without trimming, and any other code shows a failure toast.
     */
    @OnClick(R.id.rl_change_name)
    public void clickChangeName() {
        if (!mKey.isAdmin())
            return;
        new MaterialDialog.Builder(this)
                .title("")
                .content(R.string.Rename_lock)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", mKey.getLockAlias(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, final CharSequence input) {
                        if (input != null) {
                            new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... voids) {
                                    return ResponseService.renameLock(mKey.getLockId(), input.toString().trim());
                                }

                                @Override
                                protected void onPostExecute(String strRename) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(strRename);
                                        int errcode = jsonObject.getInt("errcode");
                                        if (errcode == 0) {
                                            Toast.makeText(MyApplication.mContext, R.string.Rename_lock_successfully, Toast.LENGTH_SHORT).show();
                                            // Only the label is updated; mKey's alias keeps its
                                            // old value, so reopening the dialog prefills the
                                            // previous name.
                                            lockName.setText(input.toString());
                                        } else {
                                            Toast.makeText(MyApplication.mContext, R.string.Rename_lock_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }.execute();
                        }
                    }
                }).show();
    }

    /**
     * Prefills the current keyboard passcode. There is no admin check in this method; the row is
     * hidden for non-admin keys in onCreate. A non-empty entry goes to the lock and to the server
     * in parallel.
     */
    @OnClick(R.id.rl_change_admin_pass)
    public void clickChangeAdminPass() {

        new MaterialDialog.Builder(this)
                .title("")
                .content(R.string.change_password)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", mKey.getNoKeyPwd(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, final CharSequence input) {
                        if (input != null && !input.toString().equalsIgnoreCase("")) {
                            // Stored in the shared session first; the direct command reads it back
                            // from there, and it stays there for the connect path.
                            bleSession.setPassword(input.toString());
                            if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {

                                MyApplication.mTTLockAPI.setAdminKeyboardPassword(null, openid, mKey.getLockVersion(), mKey.getAdminPwd(),
                                        mKey.getLockKey(), mKey.getLockFlagPos(), mKey.getAesKeyStr(), bleSession.getPassword());
                            } else {
                                MyApplication.bleSession.setOperation(Operation.SET_ADMIN_KEYBOARD_PASSWORD);
                                MyApplication.bleSession.setLockmac(mKey.getLockMac());
                                MyApplication.mTTLockAPI.connect(mKey.getLockMac());
                            }
                            // The server update starts straight after the BLE command starts,
                            // without waiting for it, and runs off the main thread. mKey's
                            // keyboard passcode and the label change only when errcode is 0.
                            new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... voids) {
                                    // The server gets the trimmed passcode, while mKey and the
                                    // label below take the untrimmed text.
                                    return ResponseService.changeSuperPasscode(mKey.getLockId(), input.toString().trim());
                                }

                                @Override
                                protected void onPostExecute(String strChangeSuperPass) {
                                    JSONObject jsonRespone;
                                    try {
                                        jsonRespone = new JSONObject(strChangeSuperPass);
                                        int errcode = jsonRespone.getInt("errcode");
                                        if (errcode == 0) {
                                            Toast.makeText(MyApplication.mContext, "Thay đổi mật khẩu quản trị thàng công.", Toast.LENGTH_SHORT).show();
                                            mKey.setNoKeyPwd(input.toString());
                                            adminPass.setText(input.toString());
                                        } else {
                                            Toast.makeText(MyApplication.mContext, R.string.change_admin_passcode_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }.execute();
                        }
                    }
                }).show();
    }

    /**
     * The card and fingerprint rows are hidden for non-admin keys, so these screens open only from
     * an admin key's settings.
     */
    @OnClick(R.id.rl_fingerprint)
    public void viewFingerPrint() {
        startActivity(new Intent(this, FingerprintActivity.class));
    }

    @OnClick(R.id.rl_card)
    public void viewCard() {
        startActivity(new Intent(this, CardActivity.class));
    }

    /**
     * The upgrade row is likewise hidden for non-admin keys.
     */
    @OnClick(R.id.rl_upgrade)
    public void viewUpdate() {
        start_activity(DeviceFirmwareUpdateActivity.class);
    }


    /**
     * A null result leaves category null and the label unchanged, so the group dialog then
     * preselects its first entry.
     */
    public void getCatagory() {
        ApiHelper.getCategoryByKey(mKey.getKeyId(), new APICallback() {
            @Override
            public void onResponse(Object result, boolean status, String code) {
                if (result != null) {
                    category = (Category) result;
                    groupName.setText(category.getTitle());
                }
            }
        });

    }

    /**
     * Moves the key to the chosen category on the server. The result is cast to Boolean; only true
     * gives a toast, and false shows nothing.
     */
    public void UpdateCategory(int keyid, Category category) {
        ApiHelper.UpdateCategoryForLock(keyid, category, new APICallback() {
            @Override
            public void onResponse(Object result, boolean status, String code) {
                if ((Boolean) result) {
                    toast("Update category successfully.");
                }
            }
        });
    }

    /**
     * Server delete by key id, sent after the local record is removed; the callback does not use
     * its reply.
     */
    public void removeLockFromApi(Key key) {
        ApiHelper.deleteLock(key.getKeyId(), new APICallback() {
            @Override
            public void onResponse(Object result, boolean status, String code) {

            }
        });
    }
}
