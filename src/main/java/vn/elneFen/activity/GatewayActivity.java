/*
 * Registers a gateway for the Wi-Fi network the phone is joined to. onCreate binds the views and
 * fills the name field from WifiManager's current connection. The save button runs addGateway,
 * which reads both fields, rejects an empty password, and sends the name and password to
 * ResponseService.addGateway on an AsyncTask background thread. The reply counts as success only
 * when it has a "gatewayId" key. onPostExecute runs on the main thread: it hides the loading view,
 * then either toasts the error, or toasts success and closes the screen.
 */
package vn.elneFen.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.R;
import vn.elneFen.net.ResponseService;

/**
 * Adds a gateway on the Wi-Fi network the phone is on: shows the network's name, takes its
 * password and registers the gateway with the lock cloud.
 */
public class GatewayActivity extends BaseActivity {

    @BindView(R.id.wifiName) TextView tvWifiName;
    @BindView(R.id.password) TextView password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway);
        // Must run before tvWifiName is written below, since both @BindView fields stay null until
        // bind.
        ButterKnife.bind(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.add_gateway);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The system reports the SSID in quotes when it is valid UTF-8.
        tvWifiName.setText(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGateway();
            }
        });
    }

    private void addGateway() {
        // The name is read back from the text view, so it is the SSID with its quote marks already
        // removed.
        final String wifiName = tvWifiName.getText().toString();
        final String wifiPassword = password.getText().toString();
        // Checked before showLoading, so an empty password never leaves a loading view to hide.
        if (wifiPassword.isEmpty()) {
            toast("Please enter the Wi-Fi password.");
            return;
        }
        showLoading();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Returns null on success, else the message to show.
                try {
                    JSONObject reply = new JSONObject(ResponseService.addGateway(wifiName, wifiPassword));
                    if (reply.has("gatewayId")) {
                        return null;
                    }
                    // The fixed message is used when the reply has neither "gatewayId" nor
                    // "errmsg".
                    return reply.optString("errmsg", "Add gateway fail.");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "Add gateway fail.";
                }
            }

            @Override
            protected void onPostExecute(String error) {
                hideLoading();
                if (error != null) {
                    toast(error);
                } else {
                    toast("Add gateway successfully.");
                    // When opened from GatewayListActivity, finish() returns there, and its
                    // onResume fetches the list again, so the new gateway shows up.
                    finish();
                }
            }
        }.execute();
    }
}
