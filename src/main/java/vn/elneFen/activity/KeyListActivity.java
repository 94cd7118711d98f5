package vn.elneFen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.R;
import vn.elneFen.adapter.KeyListAdapter;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Key;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;

/**
 * The account's keys from the lock cloud as "lockId - keyId" rows. A tap opens that key's operate
 * screen, with the stored key when the local db has it.
 */
public class KeyListActivity extends BaseActivity {

    @BindView(R.id.list) ListView listView;
    private JSONArray keys = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keys);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.key_list);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        getData();
    }

    private void getData() {
        showLoading();
        new AsyncTask<Void, Void, JSONArray>() {
            @Override
            protected JSONArray doInBackground(Void... voids) {
                try {
                    JSONObject reply = new JSONObject(ResponseService.syncData());
                    if (reply.has("list")) {
                        return reply.getJSONArray("list");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new JSONArray();
            }

            @Override
            protected void onPostExecute(JSONArray list) {
                hideLoading();
                keys = list;
                listView.setAdapter(new KeyListAdapter(KeyListActivity.this, keys));
            }
        }.execute();
    }

    /**
     * Called by the binding with the tapped row's position.
     */
    public void onItemClick(int position) {
        JSONObject json = keys.optJSONObject(position);
        int lockId = json.optInt("lockId");
        Key key = null;
        for (Key stored : DbService.getLocks()) {
            if (stored.getLockId() == lockId) {
                key = stored;
            }
        }
        // A key not synced into the db yet is taken from the lock cloud's reply.
        if (key == null) {
            key = new Gson().fromJson(json.toString(), Key.class);
            key.setAccessToken(MyPreference.getStr(this, MyPreference.ACCESS_TOKEN));
        }
        openOperate(this, key);
    }
}
