/*
 * Copies the locks stored through DbService into a local list and hands it to the grid adapter. A
 * not-found panel shows when there are none. Before the next screen starts, a tapped key is placed
 * in the static MyApplication.curKey field, and its isAdmin flag chooses the screen. Long presses
 * do nothing.
 */
package vn.elneFen.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.activity.OperateActivity;
import vn.elneFen.activity.OperateForUserActivity;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.adapter.LockListAdapter;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Key;
import vn.elneFen.utils.SpacesItemDecoration;

/**
 * Shows locks from local storage in a two-column grid, reloaded on every resume and each time
 * MainActivity shows its tab. A tap opens the admin or the user operate screen.
 */
public class LocklistFragment extends BaseFragment implements IAdapterListener {
    List<Key> keys;
    LockListAdapter lockListAdapter;
    @BindView(R.id.rvLockList) RecyclerView rvLockList;
    @BindView(R.id.dashboard_not_found) RelativeLayout dashboard_not_found;
    Gson gson;
    ViewGroup root;

    public static LocklistFragment newInstance() {
        LocklistFragment fragment = new LocklistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters set on the layout's root element are
        // not applied.
        root = (ViewGroup)inflater.inflate(R.layout.fragment_lock_list, null);
        ButterKnife.bind(this, root);
        initToolbar(root);
        keys = new ArrayList<>();
        // The adapter starts with no data; onResume supplies the rows.
        lockListAdapter = new LockListAdapter(getContext(), null);
        lockListAdapter.setIAdapterListener(this);
        // Tells RecyclerView that adapter content changes do not change the list's own size, which
        // lets it skip re-measuring itself.
        rvLockList.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2 , GridLayoutManager.VERTICAL, false);
        rvLockList.setLayoutManager(manager);
        rvLockList.setAdapter(lockListAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvLockList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        gson = new Gson();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared and refilled rather than replaced, so the adapter receives the same
        // list object on every resume.
        keys.clear();
        keys.addAll(DbService.getLocks());
        // With zero keys, setData is not called, so the adapter keeps its earlier rows while the
        // grid is hidden behind the panel.
        if(keys.size()>0) {
            lockListAdapter.setData(keys);
            dashboard_not_found.setVisibility(View.GONE);
            rvLockList.setVisibility(View.VISIBLE);
        }else{
            dashboard_not_found.setVisibility(View.VISIBLE);
            rvLockList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickItem(Object object, int position, View view) {
        Key key = (Key) object;
        if(key!=null){
            // The intent carries no extras. The chosen key travels in the static curKey field
            // instead.
            MyApplication.curKey=key;
            if(key.isAdmin())
                startActivity(new Intent(getActivity(), OperateActivity.class));
            else
                startActivity(new Intent(getActivity(), OperateForUserActivity.class));
        }
    }

    /**
     * Left empty: a long press has no action on this screen.
     */
    @Override
    public void onLongClickItem(Object object, int position, View view) {

    }


}
