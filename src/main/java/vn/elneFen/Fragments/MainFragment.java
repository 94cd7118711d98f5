/*
 * MainFragment builds a one-column RecyclerView of keys and acts as the adapter's listener, so
 * taps come back to it; each resume runs syncKeys. syncKeys reads the lock cloud access token on
 * the main thread. In an AsyncTask it then fetches the key list, stores each key tagged with that
 * token through DbService, and reads all stored locks back. onPostExecute fills the adapter and
 * shows either the list or the empty-state panel, never both.
 */
package vn.elneFen.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.R;
import vn.elneFen.activity.BaseActivity;
import vn.elneFen.adapter.DashboardAdapter;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Key;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.SpacesItemDecoration;

/**
 * The dashboard tab. On every resume it syncs the signed-in account's keys from the lock cloud
 * into the local db and shows the stored keys, or the empty-state panel. A tap opens the admin or
 * the user operate screen.
 */
public class MainFragment extends BaseFragment implements IAdapterListener {
    DashboardAdapter dashboardAdapter;
    RecyclerView rvDashboard;
    RelativeLayout dashboard_not_found;
    ViewGroup root;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment machinery adds the returned root to
        // container itself.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        rvDashboard = (RecyclerView) root.findViewById(R.id.rvDashboard);
        dashboard_not_found = (RelativeLayout) root.findViewById(R.id.dashboard_not_found);
        dashboardAdapter = new DashboardAdapter(getContext());
        dashboardAdapter.setIAdapterListener(this);
        // A span count of 1 in vertical orientation gives a single-column list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rvDashboard.setLayoutManager(manager);
        rvDashboard.setAdapter(dashboardAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvDashboard.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        syncKeys();
    }

    /**
     * Saves every key of the lock cloud's list under the current access token, then shows the
     * stored keys. A failed sync still shows what the db holds.
     */
    private void syncKeys() {
        // Read once before the task starts, so every key saved in this run carries the same token.
        final String accessToken = MyPreference.getStr(getContext(), MyPreference.ACCESS_TOKEN);
        new AsyncTask<Void, Void, List<Key>>() {
            @Override
            protected List<Key> doInBackground(Void... voids) {
                try {
                    JSONObject reply = new JSONObject(ResponseService.syncData());
                    // A reply without a list, such as an error reply, saves nothing but still
                    // falls through to the db read.
                    if (reply.has("list")) {
                        Gson gson = new Gson();
                        JSONArray list = reply.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            Key key = gson.fromJson(list.getJSONObject(i).toString(), Key.class);
                            key.setAccessToken(accessToken);
                            DbService.saveKey(key);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply or element stops the loop; keys already saved stay in the
                    // db.
                    e.printStackTrace();
                }
                return DbService.getLocks();
            }

            @Override
            protected void onPostExecute(List<Key> keys) {
                // An empty db result leaves the adapter's previous data in place and only swaps
                // which view is visible.
                if (keys.size() > 0) {
                    dashboardAdapter.setData(keys);
                    dashboard_not_found.setVisibility(View.GONE);
                    rvDashboard.setVisibility(View.VISIBLE);
                } else {
                    dashboard_not_found.setVisibility(View.VISIBLE);
                    rvDashboard.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @Override
    public void onClickItem(Object object, int position, View view) {
        // The adapter hands the item back as an Object; it is a Key, since only key lists are
        // given to setData here.
        Key key = (Key) object;
        BaseActivity.openOperate(getActivity(), key);
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onLongClickItem(Object object, int position, View view) {

    }
}
