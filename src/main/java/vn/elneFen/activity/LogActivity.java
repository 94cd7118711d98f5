/*
 * Shows the current lock's operation records from about the last three months. onCreate reads the
 * key from MyApplication.curKey, sets up a single-column list and calls getData. getData fetches
 * and parses the records on a background task into logList. Back on the UI thread it either hands
 * them to the adapter or shows the empty-state view, with a loading indicator covering the whole
 * fetch.
 */
package vn.elneFen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.adapter.LogAdapter;
import vn.elneFen.model.Key;
import vn.elneFen.model.Log;
import vn.elneFen.net.ResponseService;
import vn.elneFen.utils.SpacesItemDecoration;

public class LogActivity extends BaseActivity{

    @BindView(R.id.rvLog) RecyclerView rvLog;
    @BindView(R.id.dashboard_not_found) RelativeLayout dashboard_not_found;
    private LogAdapter logAdapter;
    /**
     * Filled by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
     * UI thread, so no locking is used. getData never clears it, so a second call would append the
     * same records again.
     */
    List<Log> logList;
    /**
     * Taken from MyApplication.curKey in onCreate; it must be non-null there because getData reads
     * its lock id on the background thread.
     */
    private Key mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_log);
        // bind must follow setContentView, since it looks up rvLog and dashboard_not_found in the
        // inflated layout.
        ButterKnife.bind(this);

        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.lock_records);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        logList = new ArrayList<>();
        logAdapter = new LogAdapter(this);
        // The list's own size does not depend on its contents, which lets RecyclerView skip
        // relayout when items change.
        rvLog.setHasFixedSize(true);
        // A grid with a span count of 1 and vertical orientation lays the records out as a single
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvLog.setLayoutManager(gridLayoutManager);
        rvLog.setAdapter(logAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvLog.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        getData();
    }

    private void getData(){
        // Paired with hideLoading in onPostExecute, which still runs when parsing fails because
        // the JSONException is caught in doInBackground.
        showLoading();
        new AsyncTask<Void, String, String>(){

            @Override
            protected String doInBackground(Void... voids) {
                // records of the last three months
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -3);
                // Both ends of the window are epoch milliseconds: three months before now up to
                // the current time.
                String json = ResponseService.getOperateLog(mKey.getLockId(),
                        calendar.getTimeInMillis(), System.currentTimeMillis());
                try{
                    // An empty response skips parsing and leaves logList empty, which leads to the
                    // empty-state view.
                    if(!json.isEmpty()){
                        JSONObject object = new JSONObject(json);
                        // Only errcode 0 counts as success; a missing or nonzero errcode leaves
                        // the list untouched.
                        if(object.has("errcode") && object.getInt("errcode") == 0){
                            JSONArray list = object.getJSONArray("list");
                            // Each entry must contain all six fields. If, say, the third entry
                            // lacks serverDate, getLong throws, the catch below ends the loop, and
                            // only the first two records are shown.
                            for(int i = 0; i < list.length(); i++){
                                JSONObject objLog = (JSONObject)list.get(i);
                                int lockId = objLog.getInt("lockId");
                                String username = objLog.getString("username");
                                String keyboardPwd = objLog.getString("keyboardPwd");
                                long lockDate = objLog.getLong("lockDate");
                                long serverDate = objLog.getLong("serverDate");
                                int recordType = objLog.getInt("recordType");
                                Log log = new Log();
                                log.setLockId(lockId);
                                log.setKeyboardPwd(keyboardPwd);
                                log.setUsername(username);
                                log.setRecordType(recordType);
                                log.setLockDate(lockDate);
                                log.setServerDate(serverDate);
                                logList.add(log);
                            }
                        }

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // The raw response is passed to onPostExecute, which ignores it and decides only
                // by the size of logList.
                return json;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                hideLoading();
                // With at least one record the list replaces the placeholder; with none,
                // dashboard_not_found is shown and the list is hidden.
                if(logList.size() > 0){
                    dashboard_not_found.setVisibility(View.GONE);
                    rvLog.setVisibility(View.VISIBLE);
                    logAdapter.setData(logList);
                }else {
                    dashboard_not_found.setVisibility(View.VISIBLE);
                    rvLog.setVisibility(View.GONE);
                }
            }
        }.execute();
    }
}
