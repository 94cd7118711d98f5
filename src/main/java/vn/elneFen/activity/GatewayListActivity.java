/*
 * Shows the account's gateways in a one-column RecyclerView and keeps the list current by fetching
 * it on every onResume. getData shows the loading view, calls ResponseService.getGatewayList on an
 * AsyncTask background thread and turns the reply's "list" array into Gateway objects with Gson.
 * The result refills the gateways field in place, because the adapter renders that same list
 * object. The "+" menu item opens GatewayActivity. Tapping a row opens UnderGatewayLockList with
 * that gateway's id.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.R;
import vn.elneFen.adapter.GatewayListAdapter;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.model.Gateway;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.SpacesItemDecoration;

/**
 * The account's gateways from the lock cloud, reloaded on every resume. A tap lists the gateway's
 * locks, and the "+" menu adds a gateway.
 */
public class GatewayListActivity extends BaseActivity implements IAdapterListener {

    @BindView(R.id.recyclerGateway) RecyclerView recyclerGateway;
    @BindView(R.id.dashboard_not_found) RelativeLayout dashboard_not_found;
    /**
     * The adapter holds this list by reference, so it is refilled in place.
     */
    ArrayList<Gateway> gateways = new ArrayList<>();
    GatewayListAdapter gatewayListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_list);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.gateway_list);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        setMenu(R.menu.menu_gateway, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the add item is handled; returning false for any other item leaves it to
                // the default menu handling.
                if (item.getItemId() == R.id.action_add_gateway) {
                    startActivity(new Intent(GatewayListActivity.this, GatewayActivity.class));
                    return true;
                }
                return false;
            }
        });

        // The adapter gets the gateways list itself, so onPostExecute must change that list's
        // contents rather than assign a new list to the field.
        gatewayListAdapter = new GatewayListAdapter(this, gateways);
        gatewayListAdapter.setIAdapterListener(this);
        // A grid with a span count of 1 lays the rows out as a plain vertical list.
        recyclerGateway.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        recyclerGateway.setAdapter(gatewayListAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        recyclerGateway.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this one call does the first load as well as
        // every reload after returning from another screen.
        getData();
    }

    private void getData() {
        showLoading();
        new AsyncTask<Void, Void, List<Gateway>>() {
            @Override
            protected List<Gateway> doInBackground(Void... voids) {
                // Starts empty, so a reply that is not JSON or has no "list" key gives an empty
                // list rather than null, and the empty view is shown.
                List<Gateway> list = new ArrayList<>();
                try {
                    JSONObject reply = new JSONObject(ResponseService.getGatewayList());
                    if (reply.has("list")) {
                        // The TypeToken carries the generic element type, which Gson needs to
                        // build Gateway objects instead of maps.
                        list = new Gson().fromJson(reply.getJSONArray("list").toString(),
                                new TypeToken<ArrayList<Gateway>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<Gateway> list) {
                hideLoading();
                // clear then addAll keeps the list object the adapter holds; notifyDataSetChanged
                // then redraws it.
                gateways.clear();
                gateways.addAll(list);
                gatewayListAdapter.notifyDataSetChanged();
                // Exactly one of the empty view and the list is visible after each load.
                if (gateways.size() > 0) {
                    dashboard_not_found.setVisibility(View.GONE);
                    recyclerGateway.setVisibility(View.VISIBLE);
                } else {
                    dashboard_not_found.setVisibility(View.VISIBLE);
                    recyclerGateway.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @Override
    public void onClickItem(Object object, int position, View view) {
        Intent intent = new Intent(this, UnderGatewayLockList.class);
        // The extra key "gatewayId" must match the key UnderGatewayLockList reads with
        // getIntExtra.
        intent.putExtra("gatewayId", ((Gateway) object).getGatewayId());
        startActivity(intent);
    }

    /**
     * A long press on a gateway does nothing.
     */
    @Override
    public void onLongClickItem(Object object, int position, View view) {

    }
}
