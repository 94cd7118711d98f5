/*
 * Lets the user set a new password for the account named by the EMAIL extra, using a verification
 * code. The update button first checks that both password entries match. It then sends the email,
 * code and password through ApiHelper.verifyPassordIfForgot and closes the screen on success. The
 * back button returns through ActivityUtils.back.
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

public class VerifyPasswordActivity extends BaseActivity implements View.OnClickListener{
        @BindView(R.id.update_pass)
        TextView btnUpdate;

        @BindView(R.id.new_password)
        EditText authPwd;

        @BindView(R.id.auth_retype_pwd)
        EditText retypePwd;

        @BindView(R.id.auth_verify)
        EditText authVerify;

        @BindView(R.id.btnBack)
        ImageView btnBack;

        String email = "";


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, since Android rejects window features requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_verify_pass);
            ButterKnife.bind(this);
            // A View keeps one click listener, so these calls, made after ButterKnife.bind, take
            // the clicks for both views and send them to onClick.
            btnUpdate.setOnClickListener(this);
            btnBack.setOnClickListener(this);

            Intent intent = getIntent();
            email = intent.getStringExtra("EMAIL");
        }



        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.update_pass) {
                String code = authVerify.getText().toString();
                String pwd = authPwd.getText().toString();
                String pwd2 = retypePwd.getText().toString();
                // The match is case-sensitive, as the password is.
                if(!pwd.equals(pwd2)) {
                    toast("Enter new password is not the same.");
                    return;
                }
                // An empty email sends nothing and shows no message.
                if(!email.isEmpty()) {
                    showLoading();
                    ApiHelper.verifyPassordIfForgot(email, code, pwd, new APICallback() {
                        @Override
                        public void onResponse(Object result, boolean error, String errorMessage) {
                            hideLoading();
                            // The callback's result must be a Boolean. The error flag and message
                            // are not read, so only this value decides the toast.
                            boolean ok = (boolean)result;
                            if(ok) {
                                toast("Update password successfully.");
                                // Closes the screen only on success; on failure the fields stay
                                // filled for another try.
                                finish();
                            } else {
                                toast("Update password fail.");
                            }
                        }
                    });
                }
            } else if(v.getId() == R.id.btnBack) {
                ActivityUtils.back(this);
            }
        }

        @OnClick(R.id.btnBack)
        public void Back() {
            // Same action as the btnBack branch of onClick.
            ActivityUtils.back(this);
        }

}
