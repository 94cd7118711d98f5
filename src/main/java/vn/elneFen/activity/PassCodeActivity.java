/*
 * Fetches the lock's operation records for the last three months from the server and shows them in
 * a single-column list through LogAdapter. The request and JSON parsing run in doInBackground,
 * which fills logList. onPostExecute then either hands the list to the adapter or hides the view
 * when nothing was parsed. The only trigger is the getData call at the end of onCreate.
 */
package vn.elneFen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

public class PassCodeActivity extends BaseActivity {

    @BindView(R.id.rvLog)
    RecyclerView rvLog;


    private LogAdapter logAdapter;

    private Key mKey;
    /**
     * Filled on the background thread and read in onPostExecute; AsyncTask runs that only after
     * doInBackground returns, so the UI sees the finished list.
     */
    List<Log> logList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_log);
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(mKey.getLockName());
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));
        logList = new ArrayList<>();
        logAdapter = new LogAdapter(this);
        rvLog.setHasFixedSize(true);
        // A span count of 1 with vertical orientation makes a plain one-column list.
        GridLayoutManager glm = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvLog.setLayoutManager(glm);
        rvLog.setAdapter(logAdapter);

        int spacingInPixels =  getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvLog.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        getData();
    }



    private void getData(){
        new AsyncTask<Void,String,String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // operation log of the last three months
                Calendar thirdMonth = Calendar.getInstance();
                // Calendar.add moves the month back three; a day of month past the end of the
                // earlier month is clamped to that month's last day.
                thirdMonth.add(Calendar.MONTH, -3);
                long start = thirdMonth.getTimeInMillis();
                long end = System.currentTimeMillis();
                String result = ResponseService.getOperateLog(mKey.getLockId(),start,end);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The value is discarded, but a missing "total" still throws and skips the
                    // whole list.
                    jsonObject.getInt("total");

                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Every entry needs all six keys; a missing one throws, stops the loop and
                    // keeps only the entries already added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);

                        int lockId = object.getInt("lockId");
                        String username = object.getString("username");
                        String keyboardPwd = object.getString("keyboardPwd");
                        long lockDate = object.getLong("lockDate");
                        long serverDate = object.getLong("serverDate");
                        int recordType = object.getInt("recordType");

                        Log log = new Log();
                        log.setLockId(lockId);
                        log.setKeyboardPwd(keyboardPwd);
                        log.setUsername(username);
                        log.setRecordType(recordType);
                        log.setLockDate(lockDate);
                        log.setServerDate(serverDate);

                        logList.add(log);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // onPostExecute ignores this string and reads logList instead.
                return result;
            }

            @Override
            protected void onPostExecute(String result_) {
                super.onPostExecute(result_);
                // An empty list, including a reply that failed before the first entry, hides the
                // list.
                if(logList.size() > 0){
                    rvLog.setVisibility(View.VISIBLE);
                    logAdapter.setData(logList);
                } else {
                    rvLog.setVisibility(View.GONE);
                }
            }
        }.execute();
    }
}
