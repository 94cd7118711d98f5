package vn.elneFen;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.Fragments.MainFragment;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.dao.DbService;
import vn.elneFen.net.ResponseService;

/**
 * Base of the lock tests, which all add the simulated lock as Cara.
 */
public abstract class LockTest extends AppTest {
    /**
     * Signs Cara in, then deletes the locks that earlier tests left in her account (deleting the
     * admin's key deletes the lock), which the dashboard would otherwise sync: a stored key for
     * the MAC makes the app refuse to add the lock again.
     */
    protected MainActivity signInCara() throws JSONException {
        MainActivity main = signIn(CARA, PASSWORD);
        waitFor(() -> dashboard(main, R.id.dashboard_not_found).getVisibility() == View.VISIBLE
                || ((RecyclerView) dashboard(main, R.id.rvDashboard)).getAdapter().getItemCount() > 0);
        JSONArray list = new JSONObject(ResponseService.syncData()).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            ResponseService.DeleteEKey(list.getJSONObject(i).getInt("keyId"));
        }
        DbService.deleteAllKey();
        return main;
    }

    /** A view of the dashboard tab (other tabs use the same ids). */
    protected static View dashboard(MainActivity main, int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    /** The lock cloud's records of the lock, as "recordType username". */
    protected static List<String> records(int lockId) throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray list = new JSONObject(ResponseService.getOperateLog(lockId, now - 3600000, now + 3600000))
                .getJSONArray("list");
        List<String> records = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            records.add(list.getJSONObject(i).getInt("recordType") + " " + list.getJSONObject(i).getString("username"));
        }
        return records;
    }
}
