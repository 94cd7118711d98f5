/*
 * Shows the user's locks as a two-column grid and opens the right control screen for the one
 * tapped. onCreate builds the key list from the category in MyApplication.category, copying its
 * keys and using its title. When that is null, it falls back to every lock from
 * DbService.getLocks() and gives the adapter an empty Category. It then wires the grid, the
 * spacing decoration and this activity as the adapter's listener, and shows either the grid or the
 * not-found panel by list size. A tap puts the key in the shared MyApplication.curKey before the
 * next screen starts.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ttlock.bl.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.adapter.LockListAdapter;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;
import vn.elneFen.sp.MyPreference;
import vn.elneFen.utils.SpacesItemDecoration;

public class LockListActivity extends BaseActivity implements IAdapterListener {
    @BindView(R.id.rvLockList)
    RecyclerView recyclerView;
    @BindView(R.id.dashboard_not_found)
    RelativeLayout rlNotFound;
    private LockListAdapter keyAdapter;
    /**
     * Filled in onCreate; on the no-category path the DbService list replaces the ArrayList
     * created there.
     */
    private List<Key> keys;
    Category mCategory;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_list);
        keys = new ArrayList<>();
        // A null category selects the all-locks path below.
        mCategory = MyApplication.category;
        // Binding must follow setContentView so the @BindView lookups find recyclerView and
        // rlNotFound in the inflated layout.
        ButterKnife.bind(this);
        initToolbar();
        setTitle(R.string.locks);
        initMenu();
        setDisplayHomeAsUpEnabled();
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        accessToken = MyPreference.getStr(this, MyPreference.ACCESS_TOKEN);
        if (mCategory != null) {
            setTitle(mCategory.getTitle());
            // Keys are copied one by one into this activity's own list instead of reusing the
            // category's list.
            for (Key k : mCategory.getKeys()) {
                keys.add(k);
            }
        } else {
            // An empty Category is still made because the adapter constructor below takes one.
            mCategory = new Category();
            keys = DbService.getLocks();
        }
        recyclerView.setHasFixedSize(true);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lLayout);
        keyAdapter = new LockListAdapter(getApplicationContext(), mCategory);
        recyclerView.setAdapter(keyAdapter);
        // Registers this activity so taps reach onClickItem and onLongClickItem.
        keyAdapter.setIAdapterListener(this);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // Example: a category with 3 keys passes all 3 to setData and shows the grid; 0 keys never
        // calls setData, hides the grid and shows the not-found panel.
        if (keys.size() > 0) {
            keyAdapter.setData(keys);
            rlNotFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            rlNotFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("", DBG);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initMenu() {
        // Only action_add is handled, opening AddDeviceActivity; returning false leaves any other
        // item unconsumed.
        setMenu(R.menu.main3, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_add:
                        Intent intent = new Intent(getApplicationContext(), AddDeviceActivity.class);
                        startActivity(intent);
                        return true;
                }

                return false;
            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClickItem(Object object, int pos, View view) {
        // The cast expects the adapter to pass a Key; it is kept in shared state for the screen
        // started below.
        MyApplication.curKey = (Key) object;

        // Admin keys open OperateActivity, all other keys OperateForUserActivity.
        if (MyApplication.curKey.isAdmin()) {
            final Intent intent = new Intent(this, OperateActivity.class);
            startActivity(intent);
        } else {
            final Intent intent = new Intent(this, OperateForUserActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onLongClickItem(Object object, int pos, View view) {

    }
}
