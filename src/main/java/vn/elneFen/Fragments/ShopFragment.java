/*
 * Shows lock categories in a two-column grid and opens the list of locks for the category the user
 * taps. onCreateView binds the view and prepares an empty list, the adapter and Gson. loadCatefory
 * fills the list from APIService's JSON and hands it to the adapter. The adapter reports taps back
 * through onClickItem.
 */
package vn.elneFen.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.R;
import vn.elneFen.activity.LockListActivity;
import vn.elneFen.adapter.CategoryAdapter;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.model.Category;
import vn.elneFen.net.APIService;
import vn.elneFen.utils.SpacesItemDecoration;

public class ShopFragment extends BaseFragment implements IAdapterListener {

    ViewGroup root;
    @BindView(R.id.rvCate)
    RecyclerView rvCate;

    CategoryAdapter categoryAdapter;
    /**
     * Created in onCreateView and never cleared here, so each loadCatefory call appends to what
     * the list already holds.
     */
    List<Category> categories;
    Gson gson;

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ShopFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.fragment_shop, null);
        ButterKnife.bind(this, root);
        initToolbar(root);

        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(getContext());
        // Registered so that taps on grid items arrive in onClickItem and onLongClickItem.
        categoryAdapter.setIAdapterListener(this);

        // Item changes do not alter the RecyclerView's own size, so it can skip measuring itself
        // again.
        rvCate.setHasFixedSize(true);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvCate.setLayoutManager(manager);
        rvCate.setAdapter(categoryAdapter);
        int space = getResources().getDimensionPixelSize(R.dimen.key_padding);
        // Adds a gap between grid items, sized in pixels from the key_padding dimension.
        rvCate.addItemDecoration(new SpacesItemDecoration(space));
        gson = new Gson();

        return root;
    }

    /**
     * Expects a response like {"error": false, "lockCategory": [...]}. Each array element becomes
     * a Category through Gson, and the whole list then goes to the adapter. If "error" is true,
     * nothing changes. A JSONException from bad text or a missing key is printed and leaves the
     * adapter as it was. onCreateView must run first, since it creates gson, categories and the
     * adapter.
     */
    public void loadCatefory() {
        try {
            String result = APIService.getCategories();
            JSONObject jsonObj = new JSONObject(result);
            if(!jsonObj.getBoolean("error")) {
                JSONArray jsonCategory = jsonObj.getJSONArray("lockCategory");
                for (int i = 0; i < jsonCategory.length(); i++) {
                    JSONObject jsonLock = jsonCategory.getJSONObject(i);
                    Category category = gson.fromJson(jsonLock.toString(), Category.class);
                    categories.add(category);
                }
                categoryAdapter.setData(categories);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClickItem(Object model, int idx, View view) {
        // Assumes the adapter passes a Category; its code goes to LockListActivity under the extra
        // "CATEGORY_CODE".
        Category category = (Category) model;
        Intent i = new Intent(getActivity(), LockListActivity.class);
        i.putExtra("CATEGORY_CODE", category.getCode());
        startActivity(i);
    }

    /**
     * Long presses do nothing.
     */
    @Override
    public void onLongClickItem(Object model, int idx, View view) {

    }
}
