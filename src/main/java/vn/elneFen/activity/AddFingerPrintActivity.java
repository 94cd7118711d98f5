/*
 * Enrolls a fingerprint on the lock in MyApplication.curKey over Bluetooth and registers the
 * resulting fingerprint number with the server. Each lock method records its operation in the
 * shared bleSession. It then sends the command if the lock is connected, or only opens a
 * connection otherwise. Progress events arrive on the main thread through EventBus, registered in
 * onResume and removed in onDestroy. Status 2 starts a background upload, whose result is shown as
 * a toast.
 */
package vn.elneFen.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.hanks.htextview.scale.ScaleTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;

public class AddFingerPrintActivity extends BaseActivity
{
    private Key mKey;
    private int openid;
    ScaleTextView fingerprintGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fingerprint);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_fingerprint);
        fingerprintGuide = (ScaleTextView) findViewById(R.id.add_fingerprint_guide);
        mKey = MyApplication.curKey;
        openid = MyPreference.getOpenid(this, MyPreference.OPEN_ID);
        // The enrollment starts as soon as the screen is created.
        AddFingerPrint();
    }

    public void AddFingerPrint()
    {
        MyApplication.bleSession.setOperation(Operation.ADD_FINGERPRINT);
        // When connected, the command goes out with the key's admin credentials. Otherwise only a
        // connection is opened and the operation and MAC are recorded.
        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac()))
            MyApplication.mTTLockAPI.addFingerPrint(null, openid,
                    mKey.getLockVersion(), mKey.getAdminPwd(),
                    mKey.getLockKey(), mKey.getLockFlagPos(),
                    mKey.getAesKeyStr());
        else
        {
            MyApplication.mTTLockAPI.connect(mKey.getLockMac());
            MyApplication.bleSession.setLockmac(mKey.getLockMac());
        }
    }
    public void ModifyFingerPrint()
    {
        // Same connect-or-send pattern as AddFingerPrint, but under the modify operation.
        MyApplication.bleSession.setOperation(Operation.MODIFY_FINGERPRINT);
        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac()))
        {
            long startDate = System.currentTimeMillis();
            long endDate = 0;
            // The literal 0 and an end date of 0 are passed as-is, with the start at the current
            // time in milliseconds and the key's timezone offset.
            MyApplication.mTTLockAPI.modifyFingerPrintPeriod(null, openid,
                    mKey.getLockVersion(), mKey.getAdminPwd(),
                    mKey.getLockKey(), mKey.getLockFlagPos(),
                    0, startDate, endDate,
                    mKey.getAesKeyStr(), mKey.getTimezoneRawOffset());
        }
        else
        {
            MyApplication.mTTLockAPI.connect(mKey.getLockMac());
            MyApplication.bleSession.setLockmac(mKey.getLockMac());
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
        if (event.getType()== MessageEvent.EVENT_ACTION_ADD_FINGERPRINT){
            // Status 1 asks for the finger again, and 2 means enrollment finished with the number
            // in payload2. Any other value is shown raw, so status 3 displays "3".
            int status = (int) event.getPayload();
            if (status == 1)
            {
                fingerprintGuide.animateText("Touch your finger again...");
            }
            else if(status == 2)
            {
                // The success text is shown before the server upload runs, and the upload's
                // outcome is reported only in a toast.
                fingerprintGuide.animateText("Add fingerprint successfully. Fingerprint number is " + event.getPayload2().toString());
                showLoading();
                UploadFingerPrint(event.getPayload2().toString());
            }
            else
            {
                fingerprintGuide.animateText(status + "");
            }
        }
    }
    public void UploadFingerPrint(final String fingerPrintNumber) {
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                long startDate = System.currentTimeMillis();
                long endDate = 0;
                String resultJSON = ResponseService.addFingerPrint(mKey.getLockId(), fingerPrintNumber, startDate, endDate);
                // An empty string signals failure to onPostExecute.
                String fingerprintId = "";
                try{
                    JSONObject jsonObject = new JSONObject(resultJSON);
                    // getInt requires a numeric field, so 42 becomes "42". A missing or
                    // non-numeric field throws JSONException and leaves the result empty.
                    fingerprintId = jsonObject.getInt("fingerprintId") + "";
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                return fingerprintId;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                hideLoading();
                toast(result.isEmpty() ? "Add Fingerprint failed." : "Add Fingerprint successfully.");
            }
        }.execute();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration made in onResume.
        EventBus.getDefault().unregister(this);
    }
}
