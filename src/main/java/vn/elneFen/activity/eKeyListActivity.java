/*
 * Lists the eKeys of the current lock and lets the user delete one or all of them. onCreate sets
 * up a one-column RecyclerView with eKeyAdapter and runs getData. getData fetches page 1 in the
 * background, turns each JSON "list" entry into an eKey in the shared keys list, then shows either
 * the list or the not-found panel. Tapping an item confirms and deletes that key by id; a long
 * press opens UpdateCardOrFingerPrintActivity with its details. The toolbar delete action confirms
 * and deletes every key of the lock.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.adapter.eKeyAdapter;
import vn.elneFen.model.Key;
import vn.elneFen.model.eKey;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.SpacesItemDecoration;

public class eKeyListActivity extends BaseActivity implements IAdapterListener {

    @BindView(R.id.ekeylist)
    RecyclerView ekeylist;
    @BindView(R.id.dashboard_not_found)
    RelativeLayout dashboardNotFound;

    /**
     * Shared by the loader, both delete paths and the adapter. onClickItem removes entries by the
     * adapter's position, so this list's order must match the adapter's order.
     */
    List<eKey> keys;

    private eKeyAdapter keyAdapter;

    /**
     * The lock whose keys are listed and deleted, read from MyApplication.curKey in onCreate.
     */
    private Key mKey;

    int deleteType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey= MyApplication.curKey;
        setContentView(R.layout.activity_key_list);
        ButterKnife.bind(this);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        setTitle("eKey");
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        keys = new ArrayList<>();
        keyAdapter = new eKeyAdapter(this);
        // Fixed size lets the RecyclerView skip relayout of itself when items change; one column
        // makes the grid a plain vertical list.
        ekeylist.setHasFixedSize(true);
        GridLayoutManager lLayout = new GridLayoutManager(eKeyListActivity.this, 1, GridLayoutManager.VERTICAL, false);
        ekeylist.setLayoutManager(lLayout);
        ekeylist.setAdapter(keyAdapter);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        ekeylist.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // The loading indicator stays up until getData's onPostExecute hides it.
        showLoading();
        getData();
    }

    private void getData(){
        new AsyncTask<Void,String,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                // Only the first page is requested, so entries beyond it are not shown.
                int page=1;
                String data= ResponseService.getCommonEKey(mKey.getLockId(),page);
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    // A reply that carries errcode is treated as an error. A reply without it is
                    // read as the key list.
                    if(jsonObject.has("errcode")){
                        // 10003: the access token has expired
                        if(jsonObject.getInt("errcode")==10003){
                            toast("Token is expired.");
                            Intent intent = new Intent(eKeyListActivity.this, AuthActivity.class);
                            // The refresh token is handed to AuthActivity. CLEAR_TOP removes
                            // activities above an existing AuthActivity in the task.
                            intent.putExtra("REFRESH_TOKEN",MyApplication.member.getRefreshToken());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            toast("Get passcode fail.");
                        }

                    }else {
                        // Each entry needs all eight fields. If one is missing, JSONException ends
                        // the loop: earlier entries stay in keys and later ones are dropped.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = (JSONObject) jsonArray.get(i);
                            int lockid = json.getInt("lockId");
                            int keyId = json.getInt("keyId");
                            String username = json.getString("username");
                            String status = json.getString("keyStatus");
                            String right = json.getString("keyRight");
                            String sender = json.getString("senderUsername");
                            long startDate = json.getLong("startDate");
                            long endDate = json.getLong("endDate");
                            eKey eKey = new eKey();
                            eKey.setLockId(lockid);
                            eKey.setKeyId(keyId);
                            eKey.setKeyRight(right);
                            eKey.setStartDate(startDate);
                            eKey.setEndDate(endDate);
                            eKey.setKeyStatus(status);
                            eKey.setSenderUsername(sender);
                            eKey.setUsername(username);
                            keys.add(eKey);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw reply is returned, but onPostExecute decides only from the contents of
                // keys.
                return data;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                hideLoading();
                // An empty keys list, including after an error reply or a parse failure, shows the
                // not-found panel and hides the list.
                if (keys.size() > 0) {
                    dashboardNotFound.setVisibility(View.GONE);
                    ekeylist.setVisibility(View.VISIBLE);
                    keyAdapter.setData(keys);
                } else {
                    dashboardNotFound.setVisibility(View.VISIBLE);
                    ekeylist.setVisibility(View.GONE);
                }

            }
        }.execute();
    }

    private void loadEkey() {
        showLoading();
        ApiHelper.getCommonKeys(mKey.getLockId(), new APICallback() {
            @Override
            public void onResponse(Object response, boolean isCache, String error) {
                keys = (ArrayList<eKey>) response;
                keyAdapter.setData(keys);
                hideLoading();
            }
        });
    }

    public void initMenu() {
        // Only action_delete is handled; other items return false so the toolbar treats them as
        // not consumed.
        setMenu(R.menu.menu_delete, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.action_delete) {
                    DeleteAllEkey();
                    return true;
                }
                return false;
            }
        });
    }

    private void DeleteAllEkey() {
        new MaterialDialog.Builder(this)
                .title(R.string.are_you_sure_delete_all_ekey)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showLoading();
                        new AsyncTask<Void,String,String>(){
                            @Override
                            protected String doInBackground(Void... voids) {
                                // Stays empty if the reply is not JSON or lacks errcode. getString
                                // also turns a numeric errcode 0 into "0" for the comparison
                                // below.
                                String errcode="";
                                String data= ResponseService.DeleteCommonEKey(mKey.getLockId());
                                try {
                                    JSONObject jsonObject=new JSONObject(data);
                                    errcode=jsonObject.getString("errcode");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return errcode;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                hideLoading();
                                // Only success shows a message, and it empties the list on screen.
                                if(s.equalsIgnoreCase("0")){
                                    toast("Delete all eKey successfully.");
                                    // Clearing the shared list and handing it back to the adapter
                                    // empties the screen without a reload.
                                    keys.clear();
                                    keyAdapter.setData(keys);
                                }
                            }
                        }.execute();
                    }
                }).show();
    }

    @Override
    public void onClickItem(Object obj, final int postion, View view) {
        // postion is the adapter position at tap time; after a successful delete it indexes keys.
        // For example, tapping the third row removes keys.get(2).
        final eKey ekey = (eKey) obj;
        new MaterialDialog.Builder(this)
                .title(R.string.delete_ekey)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new AsyncTask<Void, Void, String>() {

                            @Override
                            protected void onPostExecute(String response) {
                                super.onPostExecute(response);
                                cancelProgressDialog();
                                // A reply that is not JSON or has no integer errcode goes to the
                                // catch, so no message appears and keys is left unchanged.
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int errcode = jsonObject.getInt("errcode");
                                    String message = "";
                                    if (errcode == 0) {
                                        message = getResources().getString(R.string.delete_ekey_successfully);
                                        keys.remove(postion);
                                        keyAdapter.setData(keys);
                                    } else {
                                        message = getResources().getString(R.string.delete_ekey_fail);
                                    }
                                    toast(message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected String doInBackground(Void... params) {
                                showProgressDialog();
                                // The key is deleted by its key id alone; the lock id is not sent.
                                return ResponseService.DeleteEKey(ekey.getKeyId());
                            }
                        }.execute();
                    }
                }).show();
    }


    @Override
    public void onLongClickItem(Object obj, int postion, View view) {
        eKey key = (eKey) obj;
        // The target screen gets TYPE set to EKEY, the key id as a string in CODE, the start and
        // end in milliseconds and the key status.
        Intent intent = new Intent(eKeyListActivity.this, UpdateCardOrFingerPrintActivity.class);
        intent.putExtra("TYPE",UpdateCardOrFingerPrintActivity.EKEY);
        intent.putExtra("CODE",String.valueOf(key.getKeyId()));
        intent.putExtra("START_TIME",key.getStartDate());
        intent.putExtra("END_TIME",key.getEndDate());
        intent.putExtra("STATUS",key.getKeyStatus());
        startActivity(intent);
    }

}
