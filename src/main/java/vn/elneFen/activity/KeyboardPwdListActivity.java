/*
 * Shows the passcodes of the current key's lock and lets the user delete one or open it for
 * editing. onCreate reads the key from MyApplication.curKey, binds the views and fetches the
 * passcode list off the UI thread, then either fills the adapter or shows the empty layout. A tap
 * opens a dialog whose choice sets deleteType, stores an OperateCallback on MyApplication and
 * starts mTTLockAPI.connect to the lock's MAC. When that callback reports success, the server
 * delete runs and the row is removed from keyboardPwds.
 */
package vn.elneFen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.ttlock.bl.sdk.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.adapter.KeyboardPwdListAdapter;
import vn.elneFen.enumtype.Operation;
import vn.elneFen.model.Key;
import vn.elneFen.model.KeyboardPwd;
import vn.elneFen.myInterface.OperateCallback;
import vn.elneFen.net.ResponseService;

public class KeyboardPwdListActivity extends BaseActivity implements IAdapterListener {
    @BindView(R.id.recyclerPass)
    ListView recyclerPass;
    @BindView(R.id.dashboard_not_found)
    RelativeLayout dashboardNotFound;

    KeyboardPwdListAdapter passAdapter;
    /**
     * Holds the list last parsed from the server; its indexes must match the adapter rows, because
     * a successful delete removes by the clicked position.
     */
    ArrayList<KeyboardPwd> keyboardPwds;
    Key key;
    final Activity mActivity = this;
    /**
     * Set from the dialog choice as which + 1; 1 is also the default before any choice.
     */
    int deleteType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        key = MyApplication.curKey;
        setContentView(R.layout.activity_keyboard_pwd_list);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.passcode);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        keyboardPwds = new ArrayList<>();
        passAdapter = new KeyboardPwdListAdapter(this);
        passAdapter.setIAdapterListener(this);
        recyclerPass.setAdapter(passAdapter);


        showLoading();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a background thread and returns the raw JSON text for onPostExecute to
                // parse; 1 and 100 are passed as given.
                return ResponseService.keyboardPwdList(key.getLockId(), 1, 100);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                cancelProgressDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // Any response carrying errcode counts as a failure: 10003 sends the user to
                    // AuthActivity with the stored refresh token, and any other code shows a
                    // generic toast. Otherwise a "list" array is expected.
                    if (jsonObject.has("errcode")) {
                        int errCode = jsonObject.getInt("errcode");
                        if(errCode == 10003){
                            toast("Token is expired.");
                            Intent intent = new Intent(KeyboardPwdListActivity.this,AuthActivity.class);
                            intent.putExtra("REFRESH_TOKEN", MyApplication.member.getRefreshToken());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
                            toast("Get passcode fail.");
                        }
                    } else {
                        String jsonArray = jsonObject.getJSONArray("list").toString();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds KeyboardPwd objects; the field is replaced, not appended to.
                        keyboardPwds = GsonUtil.toObject(jsonArray, new TypeToken<ArrayList<KeyboardPwd>>() {
                        });
                        if (keyboardPwds.size() > 0) {
                            passAdapter.setData(keyboardPwds);
                            dashboardNotFound.setVisibility(View.GONE);
                            recyclerPass.setVisibility(View.VISIBLE);
                        } else {
                            dashboardNotFound.setVisibility(View.VISIBLE);
                            recyclerPass.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch so that the loading view clears even when parsing fails.
                hideLoading();
            }
        }.execute();
    }

    @Override
    public void onClickItem(Object object, int postion, View view) {
        KeyboardPwd keyboardPwd = (KeyboardPwd) object;
        new MaterialDialog.Builder(this).title(R.string.delete_passcode)
                .items(R.array.bluetooth_gateway_action)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the zero-based index of the chosen entry, so the second entry
                        // in bluetooth_gateway_action gives deleteType 2 for deleteKeyboardPwd.
                        deleteType = (which + 1);
                        showProgressDialog(MyApplication.mContext.getResources().getString(R.string.delete_passcode));
                        // MyApplication holds a single shared callback, so each new dialog choice
                        // replaces the previous one; it is assigned before connect is started.
                        MyApplication.operateCallback = new OperateCallback() {
                            @Override
                            public void onSuccess() {
                                new AsyncTask<Void, Void, String>() {
                                    @Override
                                    protected String doInBackground(Void... voids) {
                                        showProgressDialog();
                                        // deleteType is read when this task runs, so it holds the
                                        // most recent dialog choice, while keyboardPwd is the row
                                        // captured at click time.
                                        return ResponseService.deleteKeyboardPwd(keyboardPwd.getLockId(), keyboardPwd.getKeyboardPwdId(), deleteType);
                                    }

                                    @Override
                                    protected void onPostExecute(String s) {
                                        cancelProgressDialog();
                                        super.onPostExecute(s);
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(s);
                                            // Only errcode 0 counts as success; any other code
                                            // shows the server's errmsg and leaves the list
                                            // unchanged.
                                            if (jsonObject.getInt("errcode") != 0) {
                                                toast(jsonObject.getString("errmsg"));
                                            } else {
                                                toast("The passcode is deleted successfully.");
                                                // Removes by the position captured at click time and
                                                // resets the adapter with the same list, so rows and
                                                // indexes stay aligned.
                                                keyboardPwds.remove(postion);
                                                passAdapter.setData(keyboardPwds);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.execute();
                            }

                            @Override
                            public void onFailed() {

                            }
                        };
                        // After starting the connection by MAC, the shared bleSession records the
                        // passcode, the delete-one operation and the MAC for this request.
                        MyApplication.mTTLockAPI.connect(key.getLockMac());
                        MyApplication.bleSession.setPassword(keyboardPwd.getKeyboardPwd());
                        MyApplication.bleSession.setOperation(Operation.DELETE_ONE_KEYBOARDPASSWORD);
                        MyApplication.bleSession.setLockmac(key.getLockMac());
                    }
                })
                .positiveText(R.string.choose).show();
    }

    @Override
    public void onLongClickItem(Object object, int postion, View view) {
        KeyboardPwd keyboardPwd = (KeyboardPwd) object;
        // The edit screen receives the passcode, its id, start and end dates, the PASSCODE type
        // and the passcode type as a string under STATUS.
        Intent intent = new Intent(this, UpdateCardOrFingerPrintActivity.class);
        intent.putExtra("CODE", keyboardPwd.getKeyboardPwd());
        intent.putExtra("TYPE", UpdateCardOrFingerPrintActivity.PASSCODE);
        intent.putExtra("PASSCODE_ID", keyboardPwd.getKeyboardPwdId());
        intent.putExtra("START_TIME", keyboardPwd.getStartDate());
        intent.putExtra("END_TIME", keyboardPwd.getEndDate());
        intent.putExtra("STATUS", String.valueOf(keyboardPwd.getKeyboardPwdType()));

        startActivity(intent);
    }
}
