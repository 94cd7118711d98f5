package vn.elneFen;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ttlock.bl.sdk.entity.LockData;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import vn.elneFen.activity.AuthActivity;
import vn.elneFen.activity.MainActivity;
import vn.elneFen.dao.DbService;
import vn.elneFen.model.Category;
import vn.elneFen.model.Key;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.APIService;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.net.ResponseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the Home tests: locks registered in the lock cloud for the signed-in account, list
 * rows as their adapters bind them, backend calls awaited, and the home screen shown again.
 */
public abstract class HomeTest extends AppTest {
    /** A MAC no simulated lock has: locks registered here are only in the lock cloud. */
    protected static final String CLOUD_MAC = "C0:FF:EE:00:00:99";

    protected static String unique(String name) {
        return name + " " + System.nanoTime() % 1000000;
    }

    /** Registers a lock of the signed-in account in the lock cloud, as the add-lock flow ends. */
    protected static JSONObject register(String alias, int battery) throws Exception {
        String data = new LockData(CLOUD_MAC, alias, "{\"protocolType\":5}", "key", "aes", 0, "123456", "1",
                "info", 0, 0, battery, 0).toJson();
        JSONObject reply = new JSONObject(ResponseService.lockInit(data, alias));
        assertFalse(reply.has("errcode"));
        return reply;
    }

    /** The launcher again: a signed-in member goes straight to the home screen. */
    protected MainActivity restart() {
        return follow(launch(AuthActivity.class), MainActivity.class);
    }

    /** The user leaves the screen and returns to it (its fragments pause and resume). */
    protected static void comeBack(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** The signed-in account's stored key of the lock with this alias, or null. */
    protected static Key stored(String alias) {
        for (Key key : DbService.getLocks()) {
            if (alias.equals(key.getLockAlias())) {
                return key;
            }
        }
        return null;
    }

    /** The list's row at the position, bound by its adapter as the list binds it. */
    @SuppressWarnings("unchecked")
    protected static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of each row of the list, joined by "|". */
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join("|", texts(bound(list, i))));
        }
        return rows;
    }

    /** The list's row that shows the text, scrolled into view, or null. */
    protected static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.scrollToPosition(i);
                idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    protected static void chooseOnLongPress(View row, int item) {
        row.performLongClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        idle();
    }

    protected static void assertStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    /** Runs an ApiHelper call and waits for its answer. */
    protected static Object answer(Consumer<APICallback> call) {
        Object none = new Object();
        Object[] answer = {none};
        call.accept((response, success, message) -> answer[0] = response);
        waitFor(() -> answer[0] != none);
        return answer[0];
    }

    /** The signed-in account's category with this title (null: an untitled one), or null. */
    @SuppressWarnings("unchecked")
    protected static Category category(String title) {
        for (Category category : (List<Category>) answer(ApiHelper::getCategories)) {
            if (title == null ? category.getTitle() == null || category.getTitle().isEmpty()
                    : title.equals(category.getTitle())) {
                return category;
            }
        }
        return null;
    }

    /** The push token the backend holds for Dan (its sign-in reply carries it). */
    protected static String serverFcm() throws Exception {
        return new JSONObject(APIService.auth(DAN, PASSWORD)).getJSONObject("member").getString("fcm");
    }
}
