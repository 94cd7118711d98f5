/*
 * Lists the locks under one gateway in a two-column grid. onCreate reads the gateway id from the
 * intent, sets up an empty LockListAdapter and starts getData. getData calls
 * ResponseService.getGatewayLocks on an AsyncTask background thread and parses the reply's "list"
 * array into Key objects with Gson. onPostExecute gives those keys to the adapter. The list is
 * loaded once per onCreate, not on every resume. A tap passes the tapped Key to openOperate.
 */
package vn.elneFen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.R;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.adapter.LockListAdapter;
import vn.elneFen.model.Key;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.SpacesItemDecoration;

/**
 * The locks under the gateway of the extra "gatewayId", from the lock cloud. A tap opens the
 * lock's operate screen.
 */
public class UnderGatewayLockList extends BaseActivity implements IAdapterListener {

    @BindView(R.id.recyclerGW) RecyclerView recyclerGW;
    LockListAdapter lockListAdapter;
    private int gatewayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_gateway_lock_list);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.locks);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        // The key matches the one GatewayListActivity puts. A missing extra gives 0, which is then
        // sent to the lock cloud as the gateway id.
        gatewayId = getIntent().getIntExtra("gatewayId", 0);

        // Starts with an empty list, so the grid shows nothing until the fetch finishes.
        lockListAdapter = new LockListAdapter(this, new ArrayList<Key>(), null);
        lockListAdapter.setIAdapterListener(this);
        // Two columns, so the locks fill the grid two to a row.
        recyclerGW.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recyclerGW.setAdapter(lockListAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        recyclerGW.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // Runs after gatewayId is set, because the background task reads that field.
        getData();
    }

    private void getData() {
        showLoading();
        new AsyncTask<Void, Void, List<Key>>() {
            @Override
            protected List<Key> doInBackground(Void... voids) {
                // Stays empty when the reply is not JSON or has no "list", so setData never
                // receives null.
                List<Key> keys = new ArrayList<>();
                try {
                    JSONObject reply = new JSONObject(ResponseService.getGatewayLocks(gatewayId));
                    if (reply.has("list")) {
                        keys = new Gson().fromJson(reply.getJSONArray("list").toString(),
                                new TypeToken<ArrayList<Key>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return keys;
            }

            @Override
            protected void onPostExecute(List<Key> keys) {
                hideLoading();
                // Replaces the adapter's rows with this load's keys.
                lockListAdapter.setData(keys);
            }
        }.execute();
    }

    @Override
    public void onClickItem(Object object, int position, View view) {
        // The adapter passes Key items, so the cast holds for rows that came from getData.
        Key key = (Key) object;
        openOperate(this, key);
    }

    @Override
    public void onLongClickItem(Object object, int position, View view) {

    }
}
