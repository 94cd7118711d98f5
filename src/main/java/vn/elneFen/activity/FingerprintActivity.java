/*
 * Manages the fingerprints enrolled on the current key's lock. On create it loads the list from
 * the server and shows it, or shows a not-found panel when none were parsed; the toolbar's add
 * action opens AddFingerPrintActivity. Deleting a row asks for confirmation, then sends the delete
 * to the lock through MyApplication.mTTLockAPI, and it also deletes the fingerprint on the server.
 * The lock command goes out at once if the lock is connected; otherwise the app connects and
 * leaves the operation in MyApplication.bleSession. UploadFingerPrint registers a new fingerprint
 * number on the server. EventBus delivers MessageEvents from onResume until onDestroy.
 */
package vn.elneFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.CustomDialog;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.adapter.FingerPrintsAdapter;
import vn.elneFen.adapter.ItemRowListener;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Fingerprint;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.SpacesItemDecoration;

public class FingerprintActivity extends BaseActivity implements ItemRowListener {

    @BindView(R.id.rvFingerprint)
    RecyclerView rvFingerprint;
    @BindView(R.id.fingerprint_not_found)
    RelativeLayout rlNotFound;

    private LinearLayout coordinatorLayout;
    private FingerPrintsAdapter fingerprintAdapter;
    List<Fingerprint> fingerprintList;


    private Key mKey;
    private int openid;
    /**
     * Kept so the anonymous listeners can hand the activity to the dialog builder as its context.
     */
    final Activity mActivity = this;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = MyApplication.curKey;

        setContentView(R.layout.activity_fingerprint);

        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.fingerprint);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        initMenu();

        mKey = MyApplication.curKey;
        openid = MyPreference.getOpenid(this, MyPreference.OPEN_ID);
        coordinatorLayout = (LinearLayout) findViewById(R.id.coordinator_layout);

        fingerprintList = new ArrayList<>();
        fingerprintAdapter = new FingerPrintsAdapter(this);
        // Row delete and edit callbacks from the adapter come back to this activity through
        // ItemRowListener.
        fingerprintAdapter.SetItemRowListener(this);
        rvFingerprint.setHasFixedSize(true);
        RecyclerView.LayoutManager keyLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvFingerprint.setLayoutManager(keyLayoutManager);
        rvFingerprint.setAdapter(fingerprintAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvFingerprint.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        getData();
    }

    private void getData() {
        // The loading indicator shown here is hidden in onPostExecute once the request finishes,
        // whether parsing succeeded or not.
        showLoading();
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                String response = ResponseService.getFingerPrint(mKey.getLockId(), 1);
                // Any missing field throws JSONException and ends parsing; fingerprints added
                // before it are kept and shown.
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONArray jArr = jobj.getJSONArray("list");
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject obj = (JSONObject) jArr.get(i);
                        int lockId = obj.getInt("lockId");
                        // fingerprintNumber is stored as a string; onDeleteRow later parses it
                        // with Long.parseLong, which throws NumberFormatException if it is not a
                        // decimal number.
                        String fingerPrintNumber = obj.getString("fingerprintNumber");
                        long startDate = obj.getLong("startDate");
                        long endDate = obj.getLong("endDate");
                        int fingerPrintId = obj.getInt("fingerprintId");
                        long createDate = obj.getLong("createDate");
                        Fingerprint fingerprint = new Fingerprint();
                        fingerprint.setLockId(lockId);
                        fingerprint.setFingerprintId(fingerPrintId);
                        fingerprint.setFingerprintNumber(fingerPrintNumber);
                        fingerprint.setStartDate(startDate);
                        fingerprint.setEndDate(endDate);
                        fingerprint.setCreateDate(createDate);
                        fingerprintList.add(fingerprint);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                hideLoading();
                // The not-found panel and the list are toggled as a pair, so exactly one of them
                // is visible after loading.
                if (fingerprintList.size() > 0) {
                    rlNotFound.setVisibility(View.GONE);
                    rvFingerprint.setVisibility(View.VISIBLE);
                    fingerprintAdapter.setData(fingerprintList);
                } else {
                    rlNotFound.setVisibility(View.VISIBLE);
                    rvFingerprint.setVisibility(View.GONE);
                }
            }

        }.execute();
    }

    /**
     * Adds a fingerprint number on the server for the current lock, with the current time as the
     * create date. The result string is the id the server returned, or empty when the reply has no
     * integer fingerprintId; a reply of {"fingerprintId":17} gives "17", and the success toast
     * shows.
     */
    public void UploadFingerPrint(final String fingerPrintNumber) {
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... arg0) {
                String fingerPrintIdResult = "";
                long createDate = System.currentTimeMillis();
                String response = ResponseService.addFingerPrint(mKey.getLockId(), fingerPrintNumber, createDate, 0L);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int fingerPrintId = jobj.getInt("fingerprintId");
                    fingerPrintIdResult += "" + fingerPrintId;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return fingerPrintIdResult;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                hideLoading();
                // Success is judged only by whether an id was parsed, not by any error code in the
                // reply.
                toast(result.isEmpty() ? "Add Fingerprint failed." : "Add Fingerprint successfully.");
            }

        }.execute();
    }

    public void initMenu() {
        // Only action_add is handled; returning false for other items leaves them unconsumed.
        setMenu(R.menu.menu_add, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add) {
                    Intent i = new Intent(getApplicationContext(), AddFingerPrintActivity.class);
                    startActivity(i);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Asks for confirmation first, then removes the fingerprint on the lock over Bluetooth, by the
     * number the lock gave it, and on the server, by its id.
     */
    public void delete(final int fingerPrintId, final long fingerPrintNumber) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity,
                "", getResources().getString(android.R.string.ok)
        );
        builder.content(getResources().getString(R.string.are_you_sure_delete_fingerprint));
        builder.negativeText(android.R.string.cancel);
        customDialog = builder.build();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                showProgressDialog(getResources().getString(R.string.delete_fingerprint));
                // When the lock is already connected, the delete command is sent at once, with the
                // credentials and AES key taken from mKey.
                if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
                    int openid = MyPreference.getOpenid(getApplicationContext(), MyPreference.OPEN_ID);
                    MyApplication.mTTLockAPI.deleteFingerPrint(null, openid, mKey.getLockVersion(),
                            mKey.getAdminPwd(), mKey.getLockKey(), mKey.getLockFlagPos(), fingerPrintNumber,
                            mKey.getAesKeyStr());
                } else {
                    // Otherwise a connection is started and the operation, fingerprint number and
                    // lock MAC are stored in MyApplication's shared fields for use after
                    // connecting; itemId holds one value, so a second delete before the connection
                    // completes overwrites it.
                    MyApplication.mTTLockAPI.connect(mKey.getLockMac());
                    MyApplication.bleSession.setOperation(Operation.DELETE_FINGERPRINT);
                    MyApplication.itemId = fingerPrintNumber;
                    MyApplication.bleSession.setLockmac(mKey.getLockMac());
                }
                // This starts in both branches, right after the lock call or the connect request
                // returns, and runs off the main thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        return ResponseService.deleteFingerprint(mKey.getLockId(), fingerPrintId, 1);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // A nonzero errcode shows an error toast; a zero code shows nothing,
                            // and the list on screen stays as it was.
                            int errCode = jobj.getInt("errcode");
                            if (errCode != 0)
                                Toast.makeText(MyApplication.mContext, "Hiển thị danh sách vân tay lỗi", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }

            @Override
            public void onCancelClick() {
                //call nothing
            }
        });
        customDialog.show();
    }

    /**
     * ThreadMode.MAIN makes EventBus call this on the main thread, so it may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only EVENT_ACTION_SEARCH_FINGERPRINT is acted on, and its device payload is only logged;
        // other event types are ignored.
        switch (event.getType()) {
            case MessageEvent.EVENT_ACTION_SEARCH_FINGERPRINT:
                ExtendedBluetoothDevice _device = (ExtendedBluetoothDevice) event.getPayload();
                if (_device != null)
                    Log.e("FINGERPRINT", _device.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the activity returns to the foreground, and EventBus rejects
        // registering the same subscriber twice, so this check lets repeat resumes pass.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration lasts until destruction, so events can still arrive while the activity is
        // paused or stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDeleteRow(int position, View view) {
        // position is used as an index into fingerprintList, the list handed to the adapter in
        // getData.
        delete(fingerprintList.get(position).getFingerprintId(),
                Long.parseLong(fingerprintList.get(position).getFingerprintNumber()));
    }

    @Override
    public void onEditRow(int position, View view) {

    }
}
