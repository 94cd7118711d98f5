/*
 * Shows a vertical list of notices fetched from the server, with spacing between items. A loading
 * indicator stays up from onCreate until the fetch callback returns. The callback then shows
 * either the filled list or a "not found" layout.
 */
package vn.elneFen.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.R;
import vn.elneFen.adapter.NoticeAdapter;
import vn.elneFen.model.Notice;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.utils.SpacesItemDecoration;

public class NoticeActivity extends BaseActivity {


    private NoticeAdapter noticeAdapter;
    List<Notice> noticeList;
    @BindView(R.id.rvLog)
    RecyclerView rvLog;
    @BindView(R.id.dashboard_not_found)
    RelativeLayout NotFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.activities);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        noticeList = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(this);
        rvLog.setHasFixedSize(true);
        // A grid with one span and vertical orientation lays items out like a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvLog.setLayoutManager(mLayoutManager);
        rvLog.setAdapter(noticeAdapter);

        // The gap between items comes from the key_padding dimension, converted to pixels.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvLog.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        showLoading();
        getData();


    }

    private void getData() {
        ApiHelper.getNotice(new APICallback() {
            @Override
            public void onResponse(Object response, boolean success, String message) {
                // The response is cast to a notice list and replaces the empty list created in
                // onCreate.
                noticeList = (ArrayList<Notice>) response;

                // An empty result hides the list and shows the not-found layout; any notices are
                // handed to the adapter and the list is shown instead.
                if (noticeList.size() > 0) {
                    noticeAdapter.setData(noticeList);
                    rvLog.setVisibility(View.VISIBLE);
                    NotFound.setVisibility(View.GONE);
                } else {
                    NotFound.setVisibility(View.VISIBLE);
                    rvLog.setVisibility(View.GONE);
                }
                hideLoading();

            }
        });
    }


}
