/*
 * onCreate takes one of three paths: token renewal when the REFRESH_TOKEN extra is present, a jump
 * to MainActivity when already signed in, or the sign-in form. signIn and renewToken both call the
 * backend first and the lock cloud second inside an AsyncTask, and return null on success or else
 * a message to toast. toMember, keepLockTokens and keepMember are the shared steps that turn
 * replies into stored state in MyPreference, the PrefManager and MyApplication.member. A failed
 * renewal falls back to initForm, so the user can sign in again on the same screen.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.model.Member;
import vn.elneFen.net.APIService;
import vn.elneFen.net.AppConfig;
import vn.elneFen.net.OkHttpRequest;
import vn.elneFen.net.ResponseService;
import vn.elneFen.sp.MyPreference;

/**
 * The launcher. A signed-in member goes straight to MainActivity. Otherwise it signs in to the
 * backend and to the lock cloud, whose account is the login with the "elnefen_" prefix. Started
 * with the extra "REFRESH_TOKEN" (on errcode 10003) it renews both tokens instead and finishes,
 * returning to the screen that started it.
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by initForm, so they stay null while a renewal runs.
     */
    EditText authEmail;
    EditText authPassword;
    Button btnSignIn;
    TextView tvForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String refreshToken = getIntent().getStringExtra("REFRESH_TOKEN");
        if (refreshToken != null) {
            // The layout is set so the loading overlay has a screen, but the form stays hidden
            // unless the renewal fails.
            setContentView(R.layout.activity_auth);
            findViewById(R.id.auth_form).setVisibility(View.GONE);
            renewToken(refreshToken);
            return;
        }
        if (MyApplication.getMyApplication().isLogin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_auth);
        initForm();
    }

    private void initForm() {
        authEmail = (EditText) findViewById(R.id.auth_email);
        authPassword = (EditText) findViewById(R.id.auth_password);
        btnSignIn = (Button) findViewById(R.id.btn_sign_in);
        tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        btnSignIn.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        // Made visible here because renewal mode hid it; the fallback after a failed renewal
        // depends on this.
        findViewById(R.id.auth_form).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign_in) {
            String email = authEmail.getText().toString().trim();
            // The email is trimmed but the password is sent as typed; an empty password is not
            // checked here.
            String password = authPassword.getText().toString();
            if (email.isEmpty()) {
                toast("Please enter the email.");
                return;
            }
            signIn(email, password);
        } else if (v.getId() == R.id.tv_forgot_password) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    /**
     * Builds the Member from the backend's "member" object, in the order PrefManager uses.
     */
    private static Member toMember(JSONObject json) {
        // optString fills a missing field with an empty string rather than failing.
        Member member = new Member(json.optString("code"), json.optString("fullname"),
                json.optString("email"), json.optString("phone"), json.optString("avatar"),
                json.optString("token"), json.optString("fcm"), json.optString("point"),
                json.optString("expires_in"));
        member.setRefreshToken(json.optString("refresh_token"));
        return member;
    }

    /**
     * Keeps the lock cloud's tokens. Returns null when the reply has them, else its errmsg.
     */
    private String keepLockTokens(String reply) throws JSONException {
        JSONObject json = new JSONObject(reply);
        if (!json.has("access_token")) {
            // For a reply like {"errcode":1,"errmsg":"x"} this returns x.
            return json.optString("errmsg", "Sign in to the lock cloud fail.");
        }
        MyPreference.putStr(this, MyPreference.ACCESS_TOKEN, json.getString("access_token"));
        // getString throws JSONException when refresh_token is missing, and the callers turn that
        // into their own fail message; the access token is already stored by then.
        MyPreference.putStr(this, MyPreference.REFRESH_TOKEN, json.getString("refresh_token"));
        if (json.has("openid")) {
            MyPreference.putOpenid(this, MyPreference.OPEN_ID, json.getInt("openid"));
        }
        return null;
    }

    private void keepMember(Member member) {
        MyApplication.getMyApplication().getPrefManager().setMember(member);
        // Both copies are updated, so later reads through the PrefManager and through the static
        // field agree.
        MyApplication.member = member;
    }

    private void signIn(final String email, final String password) {
        showLoading();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Returns null on success, else the message to show.
                try {
                    JSONObject reply = new JSONObject(APIService.auth(email, password));
                    // getBoolean throws when error is absent, which ends in the generic sign-in
                    // failure.
                    if (reply.getBoolean("error")) {
                        return reply.getString("message");
                    }
                    // The member is built now but stored only after the lock cloud sign-in
                    // succeeds, so a lock cloud failure leaves no member saved.
                    Member member = toMember(reply.getJSONObject("member"));
                    String error = keepLockTokens(ResponseService.auth("elnefen_" + email, password));
                    if (error != null) {
                        return error;
                    }
                    keepMember(member);
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "Sign in fail.";
                }
            }

            @Override
            protected void onPostExecute(String error) {
                hideLoading();
                if (error != null) {
                    toast(error);
                    return;
                }
                // finish removes the sign-in screen, so back from MainActivity does not return to
                // it.
                startActivity(new Intent(AuthActivity.this, MainActivity.class));
                finish();
            }
        }.execute();
    }

    /**
     * Renews the backend's member token and the lock cloud's access token, then finishes. When
     * the renewal is refused, the sign-in form is shown instead.
     */
    private void renewToken(final String refreshToken) {
        showLoading();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("refresh_token", refreshToken);
                    // Posts the backend refresh token as the refresh_token parameter, with an
                    // empty header map.
                    JSONObject reply = new JSONObject(OkHttpRequest.callPost(AppConfig.REFRESH_TOKEN,
                            params, new HashMap<String, String>()));
                    if (reply.getBoolean("error")) {
                        return reply.getString("message");
                    }
                    // The new member is stored before the lock cloud renewal, so it stays saved
                    // even when that second step fails.
                    keepMember(toMember(reply.getJSONObject("member")));
                    // The lock cloud is renewed with its own refresh token from MyPreference, not
                    // the backend one from the extra; its outcome becomes the task's result.
                    return keepLockTokens(ResponseService.refreshToken(
                            MyPreference.getStr(AuthActivity.this, MyPreference.REFRESH_TOKEN)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "Token renewal fail.";
                }
            }

            @Override
            protected void onPostExecute(String error) {
                hideLoading();
                if (error != null) {
                    toast(error);
                    // initForm shows the form, so the user signs in again through signIn.
                    initForm();
                } else {
                    finish();
                }
            }
        }.execute();
    }
}
