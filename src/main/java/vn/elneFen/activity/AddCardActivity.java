/*
 * Enrolls an IC card on the lock held in MyApplication.curKey over Bluetooth, then registers the
 * card number with the server. AddCard either sends the add command at once or, when the lock is
 * not connected, starts a connection and records the operation and lock MAC in the shared
 * bleSession. Progress comes back as MessageEvents on the main thread through EventBus, which is
 * registered in onResume and unregistered in onDestroy. Status 2 starts a background upload, and
 * its result is shown in the guide text and in a toast.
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

public class AddCardActivity extends BaseActivity
{
    private Key mKey;
    /**
     * Account id read from preferences and passed to the lock SDK's add call.
     */
    private int openid;
    ScaleTextView cardGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_card);
        cardGuide = (ScaleTextView) findViewById(R.id.add_card_guide);
        mKey = MyApplication.curKey;
        openid = MyPreference.getOpenid(this, MyPreference.OPEN_ID);
        // The lock operation starts here in onCreate, before onResume registers this screen for
        // events.
        AddCard();
    }
    public void AddCard()
    {
        // The operation is set first, so the shared session names the pending action whether the
        // command goes out now or only a connection is started.
        MyApplication.bleSession.setOperation(Operation.ADD_CARD);
        // When connected, the add command goes out with the key's admin credentials. Otherwise
        // only a connection is opened, and no add command is sent from this method.
        if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac()))
            MyApplication.mTTLockAPI.addICCard(null, openid,
                    mKey.getLockVersion(), mKey.getAdminPwd(),
                    mKey.getLockKey(), mKey.getLockFlagPos(),
                    mKey.getAesKeyStr());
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
        // onResume runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
        // Status 1 means the lock wants the card again, and 2 means it was read, with the card
        // number in payload2. Any other value is shown as its raw number, so status 5 displays
        // "5".
        if (event.getType()== MessageEvent.EVENT_ACTION_ADD_CARD){
            // The payload must be an Integer here, or the unboxing cast fails.
            int status = (int) event.getPayload();
            if (status == 1)
            {
                cardGuide.animateText("Take your card into lock again...");
            }
            else if(status == 2)
            {
                showLoading();
                UploadCard(event.getPayload2().toString());
            }
            else
            {
                cardGuide.animateText(status+ "");
            }
        }
    }
    public void UploadCard(final String cardNumber) {
        // The server call runs off the main thread, and onPostExecute reports the result back on
        // the main thread.
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                long startDate = System.currentTimeMillis();
                // An end date of 0 and add type 1 are passed to the server unchanged, with the
                // start set to the current time in milliseconds.
                long endDate = 0;
                int addType = 1;
                String resultJSON = ResponseService.addCard(mKey.getLockId(), cardNumber, startDate, endDate, addType);
                // Stays empty when the reply cannot be parsed or has no "cardId", and an empty
                // result is treated as failure.
                String cardId = "";
                try{
                    JSONObject jsonObject = new JSONObject(resultJSON);
                    cardId = jsonObject.getString("cardId");
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
                return cardId;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                hideLoading();
                if (result.isEmpty()) {
                    cardGuide.animateText("Add card failed.");
                    toast("Add the IC card failed.");
                    return;
                }
                cardGuide.animateText("Add card successfully.");
                toast("Add the IC card successfully.");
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
