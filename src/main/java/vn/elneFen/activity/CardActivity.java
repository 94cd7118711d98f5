/*
 * Lists the IC cards of the current lock and lets the user delete them. On create it fetches the
 * lock's cards from the server in the background and parses them into Card objects. It then shows
 * either the list or a not-found panel. A row delete asks for confirmation, then starts the card
 * delete on the lock over Bluetooth and sends a delete request to the server. The add menu item
 * opens AddCardActivity. EventBus registration runs from the first onResume until onDestroy, and
 * for now search-card events are only logged.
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
import vn.elneFen.adapter.ICCardAdapter;
import vn.elneFen.adapter.ItemRowListener;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Card;
import vn.elneFen.model.Key;
import vn.elneFen.model.MessageEvent;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.SpacesItemDecoration;

/**
 * As the adapter's ItemRowListener, this activity receives the row taps, and onDeleteRow turns
 * them into card deletes.
 */
public class CardActivity extends BaseActivity implements ItemRowListener {

    /**
     * Filled on the background thread in getData and read on the main thread afterwards. The
     * adapter is given this same list, so a row index from onDeleteRow points at the card shown in
     * that row.
     */
    List<Card> cardList;
    private ICCardAdapter icCardAdapter;
    @BindView(R.id.rvCard)
    RecyclerView rvCard;
    @BindView(R.id.card_not_found)
    RelativeLayout rlNotFound;
    /**
     * Kept so the anonymous dialog listener can build on the activity, where this would mean the
     * listener.
     */
    final Activity mActivity = this;
    /**
     * Taken from MyApplication.curKey once at creation, and it must be set by then. getData and
     * delete read the lock id, MAC and all key material from it.
     */
    private Key mKey;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_card);
        // Must follow setContentView so the views exist. It fills rvCard and rlNotFound through
        // CardActivity_ViewBinding.
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.card);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        initMenu();
        cardList = new ArrayList<>();
        icCardAdapter = new ICCardAdapter(this);
        icCardAdapter.SetItemRowListener(this);
        rvCard.setHasFixedSize(true);
        // With a span count of 1 and vertical orientation, the grid behaves as a single-column
        // list.
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvCard.setLayoutManager(manager);
        rvCard.setAdapter(icCardAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvCard.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // The loading view stays up until onPostExecute hides it, which happens whether or not any
        // card was found.
        showLoading();
        getData();
    }

    private void getData() {
        AsyncTask<Void, String, String> asyncTask = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String response = ResponseService.getCard(mKey.getLockId(),1);
                try {
                    // Each entry of the "list" array must have all six fields. A missing or
                    // mistyped field throws JSONException, which ends the loop but keeps the cards
                    // already added. If the response has no "list" array, nothing is added and the
                    // not-found panel is shown.
                    JSONObject jsonResult = new JSONObject(response);
                    JSONArray jsonArray = jsonResult.getJSONArray("list");
                    for (int i =0; i< jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        int _lockId = object.getInt("lockId");
                        String cardNumber = object.getString("cardNumber");
                        long startDate = object.getLong("startDate");
                        long endDate = object.getLong("endDate");
                        long createDate = object.getLong("createDate");
                        int cardId = object.getInt("cardId");
                        Card cardItem = new Card();
                        cardItem.setLockId(_lockId);
                        cardItem.setCardId(cardId);
                        cardItem.setCardNumber(cardNumber);
                        cardItem.setStartDate(startDate);
                        cardItem.setEndDate(endDate);
                        cardItem.setCreateDate(createDate);
                        cardList.add(cardItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller ignores this value and chooses the view only from the size of
                // cardList.
                return response;
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // With two parsed cards the list is shown and handed to the adapter. With zero
                // cards, from an empty array or a parse failure, only the not-found panel is
                // visible.
                if (cardList.size() > 0) {
                    rlNotFound.setVisibility(View.GONE);
                    rvCard.setVisibility(View.VISIBLE);
                    icCardAdapter.setData(cardList);
                } else {
                    rlNotFound.setVisibility(View.VISIBLE);
                    rvCard.setVisibility(View.GONE);
                }
                hideLoading();
            }
        };
        asyncTask.execute();
    }

    /**
     * Asks for confirmation, then deletes the card on the lock over Bluetooth, by the number the
     * lock gave it, and sends a delete request for its id to the server.
     */
    public void delete(final int cardId, final long cardNumber) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity, "", getResources().getString(android.R.string.ok));
        builder.content(getResources().getString(R.string.are_you_sure_delete_ic_card));
        builder.negativeText(android.R.string.cancel);
        customDialog = builder.build();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClickListener(new CustomDialog.ClickListener() {
            @Override
            public void onConfirmClick() {
                showProgressDialog(getResources().getString(R.string.delete_ic_card));
                // If the lock is connected, the SDK delete is issued at once with the card number.
                // If not, a connection is started, and the DELETE_CARD operation, card number and
                // lock MAC are stored in the shared application fields instead.
                if (MyApplication.mTTLockAPI.isConnected(mKey.getLockMac())) {
                    // The openid is read from preferences and passed to the SDK delete.
                    int openid = MyPreference.getOpenid(getApplicationContext(), MyPreference.OPEN_ID);
                    MyApplication.mTTLockAPI.deleteICCard(null,
                            openid, mKey.getLockVersion(),
                            mKey.getAdminPwd(), mKey.getLockKey(), mKey.getLockFlagPos(), cardNumber, mKey.getAesKeyStr());
                } else {
                    MyApplication.mTTLockAPI.connect(mKey.getLockMac());
                    MyApplication.bleSession.setOperation(Operation.DELETE_CARD);
                    MyApplication.itemId = cardNumber;
                    MyApplication.bleSession.setLockmac(mKey.getLockMac());
                }
                // The server delete runs off the main thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        return ResponseService.deleteCard(mKey.getLockId(), cardId,1);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            int errorCode = jsonResult.getInt("errcode");
                            // An errcode of 0 shows nothing; any other value shows the server's
                            // errmsg as a short toast. A response that is not JSON is only logged.
                            if (errorCode != 0) {
                                String error = jsonResult.getString("errmsg");
                                Toast.makeText(MyApplication.mContext, error, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            }

            @Override
            public void onCancelClick() {

            }
        });
        customDialog.show();
    }

    public void initMenu() {
        // Only action_add is consumed, by returning true. Other items return false and are left to
        // default handling.
        setMenu(R.menu.menu_add, new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_add) {
                    Intent intent = new Intent(getApplicationContext(),AddCardActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * MAIN thread mode delivers events on the UI thread. Only EVENT_ACTION_SEARCH_CARD is handled:
     * its payload is cast to ExtendedBluetoothDevice and logged when non-null, and all other types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        int type = messageEvent.getType();
        if (type == MessageEvent.EVENT_ACTION_SEARCH_CARD) {
            ExtendedBluetoothDevice device = (ExtendedBluetoothDevice) messageEvent.getPayload();
            if (device != null) {
                Log.e("CARD ", device.toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Edit taps are ignored for cards.
     */
    @Override
    public void onEditRow(final int row, View v) {

    }

    @Override
    public void onDeleteRow(final int row, View v) {
        final int cardId = cardList.get(row).getCardId();
        // The stored card number string is parsed to long for the lock, and a non-numeric value
        // would throw NumberFormatException.
        delete(cardId, Long.parseLong(cardList.get(row).getCardNumber()));
    }
}
