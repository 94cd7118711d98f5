/*
 * Fetches categories from the server on each resume and shows them in a three-column grid. A
 * not-found panel replaces the grid when offline or when the list is empty. A tap stores the
 * category in MyApplication.category and opens the lock list. A long press stores it too and opens
 * a dialog: choice 0 opens the add screen, choice 1 deletes the category on the server and
 * reloads.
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

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.activity.AddCategoryActivity;
import vn.elneFen.activity.LockListActivity;
import vn.elneFen.adapter.CategoryAdapter;
import vn.elneFen.adapter.IAdapterListener;
import vn.elneFen.model.Category;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.utils.ProgressUtil;
import vn.elneFen.utils.SpacesItemDecoration;
import vn.elneFen.utils.ToastUtil;

public class CategoryFragment extends BaseFragment implements IAdapterListener {
    List<Category> categories;
    CategoryAdapter categoryAdapter;
    @BindView(R.id.dashboard_not_found) RelativeLayout dashboard_not_found;
    @BindView(R.id.rvCate) RecyclerView rvCate;
    ViewGroup root;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The binding fills rvCate and the not-found
        // panel, which loadCatefory later toggles.
        root = (ViewGroup)inflater.inflate(R.layout.fragment_category, container,false);
        ButterKnife.bind(this, root);
        initToolbar(root);
        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(getContext());
        categoryAdapter.setIAdapterListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rvCate.setLayoutManager(manager);
        rvCate.setAdapter(categoryAdapter);
        // The key_padding dimension, converted to pixels, sets the spacing that the decoration
        // adds around each grid cell.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvCate.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        return root;
    }

    /**
     * The connection check comes first. Offline, no request is made and the panel shows at once.
     */
    public void loadCatefory(){
        if(MyApplication.getMyApplication().isConnected()){
            try {
                ApiHelper.getCategories(new APICallback() {
                    @Override
                    public void onResponse(Object response, boolean success, String message) {
                        List<Category> data = (List<Category>)response;
                        // With at least one category, the grid replaces the panel and the adapter
                        // receives the new list. With zero, the panel shows and the adapter keeps
                        // its earlier rows, hidden.
                        if(data.size()>0) {
                            dashboard_not_found.setVisibility(View.GONE);
                            rvCate.setVisibility(View.VISIBLE);
                            categoryAdapter.setData(data);
                        }else{
                            dashboard_not_found.setVisibility(View.VISIBLE);
                            rvCate.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            dashboard_not_found.setVisibility(View.VISIBLE);
            rvCate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because loading happens on resume, coming back from the add or lock list screens
        // refetches the grid.
        loadCatefory();
    }

    @Override
    public void onClickItem(Object object, int position, View view) {
        Category cate = ((Category)object);
        if(cate!=null) {
            Intent intent = new Intent(getActivity(), LockListActivity.class);
            // The intent carries no extras. The chosen category travels in the static
            // MyApplication.category field instead.
            MyApplication.category = cate;
            startActivity(intent);
        }
    }

    @Override
    public void onLongClickItem(Object object, int position, View view) {
        final Category category = (Category)object;
        // Stored before the dialog opens, so the shared field already holds this category when
        // choice 0 starts AddCategoryActivity.
        MyApplication.category = category;
        new MaterialDialog.Builder(getActivity())
                .title(R.string.update_category)
                .items(R.array.category_action)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which is the position in the category_action array: 0 opens
                        // AddCategoryActivity, 1 deletes, and any other position does nothing.
                        if(which==0) {
                            Intent intent = new Intent(getActivity(), AddCategoryActivity.class);
                            startActivity(intent);
                        }else if (which==1){
                            ProgressUtil.showLoading(getActivity(),R.string.loading);
                            ApiHelper.deleteCategory(category.getId(), new APICallback() {
                                @Override
                                public void onResponse(Object response, boolean success, String message) {
                                    // Toasts the server message on failure and a fixed text on
                                    // success. Either way it hides the loading indicator and
                                    // reloads, so the grid matches the server.
                                    ToastUtil.showToast(getActivity(), success ? getResources().getString(R.string.delete_category_successfully) : message);
                                    ProgressUtil.hideLoading();
                                    loadCatefory();
                                }
                            });
                        }
                    }
                })
                .show();
    }
}
