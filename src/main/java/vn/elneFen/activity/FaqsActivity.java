/*
 * Loads the current key's lock operation records from the last three months and shows them in a
 * single-column list. onCreate takes the key from MyApplication.curKey, sets up the RecyclerView
 * with LogAdapter and spacing, then calls getData. getData fetches and parses the server reply on
 * a background thread into logList. Its main-thread completion then either hands that list to the
 * adapter or hides the list when nothing was parsed.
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

public class FaqsActivity extends BaseActivity {

    @BindView(R.id.rvLog)
    RecyclerView rvLog;

    private LogAdapter logAdapter;
    List<Log> logList;
    private Key mKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is read once here and must be set before getData runs, because the background
        // task calls mKey.getLockId().
        mKey = MyApplication.curKey;
        setContentView(R.layout.activity_log);

        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle("Lock records");
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        logList = new ArrayList<>();

        logAdapter = new LogAdapter(this);
        rvLog.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        RecyclerView.LayoutManager keyLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvLog.setLayoutManager(keyLayoutManager);
        rvLog.setAdapter(logAdapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.key_padding);
        rvLog.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        getData();


    }


    private void getData() {
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... arg0) {

                Calendar c = Calendar.getInstance();
                // Moving the calendar back three months gives the start of the query window, and
                // the current time is its end; Calendar clamps the day of month when the earlier
                // month is shorter.
                c.add(Calendar.MONTH, -3);
                String response = ResponseService.getOperateLog(mKey.getLockId(),
                        c.getTimeInMillis(),
                        System.currentTimeMillis());
                // A missing or mistyped field in any entry throws JSONException and ends the loop;
                // entries parsed before it stay in logList and are still shown.
                try {
                    JSONObject jobj = new JSONObject(response);
                    jobj.getInt("total");
                    JSONArray jArr = jobj.getJSONArray("list");
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject obj = (JSONObject) jArr.get(i);
                        int lockId = obj.getInt("lockId");
                        String username = obj.getString("username");
                        String keyboardPwd = obj.getString("keyboardPwd");
                        long lockDate = obj.getLong("lockDate");
                        long serverDate = obj.getLong("serverDate");
                        int recordType = obj.getInt("recordType");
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

                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // When the list is empty, whether because there are no records or because parsing
                // failed, the RecyclerView is hidden rather than shown empty.
                if (logList.size() > 0) {
                    rvLog.setVisibility(View.VISIBLE);
                    logAdapter.setData(logList);
                } else
                    rvLog.setVisibility(View.GONE);
            }

        }.execute();
    }
}
