package vn.elneFen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.LockManager;

import vn.elneFen.R;

/**
 * The app lock's PIN screen. With the extra "type" AppLock.ENABLE_PINLOCK it stores the entered
 * PIN as the new one; otherwise it lets the user back into the app only with the right PIN.
 */
public class CustomPinActivity extends BaseActivity {

    private int type;
    EditText pinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_pin);
        type = getIntent().getIntExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
        pinCode = (EditText) findViewById(R.id.pinCode);
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinEntered(pinCode.getText().toString());
            }
        });
    }

    private void onPinEntered(String pin) {
        AppLock appLock = LockManager.getInstance().getAppLock();
        if (type == AppLock.ENABLE_PINLOCK) {
            appLock.setPasscode(pin);
            setResult(RESULT_OK);
            finish();
        } else if (appLock.checkPasscode(pin)) {
            finish();
        } else {
            toast("Wrong PIN");
            pinCode.setText("");
        }
    }

    /**
     * Back on the unlock screen sends the app to the background rather than into the app.
     */
    @Override
    public void onBackPressed() {
        if (type == AppLock.ENABLE_PINLOCK) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }
}
