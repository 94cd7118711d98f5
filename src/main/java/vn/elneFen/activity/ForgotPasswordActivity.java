/*
 * Screen where a user enters an email to request a password-recovery code. A non-empty address is
 * sent through ApiHelper.forgotPassword. On a true response the email is passed on to
 * VerifyPasswordActivity, and otherwise a failure toast appears. The back button returns through
 * ActivityUtils.back.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vn.elneFen.R;
import vn.elneFen.net.APICallback;
import vn.elneFen.net.ApiHelper;
import vn.elneFen.utils.ActivityUtils;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.auth_email)
    EditText authEmail;
    @BindView(R.id.auth)
    TextView auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; with the
        // fullscreen flag it hides both the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forgot_pass);
        ButterKnife.bind(this);
        auth.setOnClickListener(this);
        // This replaces the click listener ButterKnife set on btnBack during bind, so back clicks
        // reach onClick; both paths call ActivityUtils.back.
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auth) {
            final String email = authEmail.getText().toString();
            // An empty email sends nothing and shows no message.
            if (!email.isEmpty()) {
                showLoading();
                ApiHelper.forgotPassword(email, new APICallback() {
                    @Override
                    public void onResponse(Object response, boolean succeeded, String msg) {
                        hideLoading();
                        // Only the Boolean payload decides the outcome; the succeeded flag and msg
                        // are not read.
                        boolean ok = (Boolean) response;
                        if (ok) {
                            toast("Sent the code for recover your password to email successfully.");
                            Intent i = new Intent(getApplicationContext(), VerifyPasswordActivity.class);
                            i.putExtra("EMAIL", email);
                            startActivity(i);
                        } else
                            toast("Sent the code for recover your password to email fail.");
                    }
                });

            }
        } else if (v.getId() == R.id.btnBack) {
            ActivityUtils.back(this);
        }
    }

    @OnClick(R.id.btnBack)
    public void Back() {
        ActivityUtils.back(this);
    }
}
