/*
 * Fills the profile fields from the Member held by MyApplication and loads the avatar with Picasso
 * when the member has one. The logout button clears the session through MyApplication.logOut
 * before it starts AuthActivity and finishes this screen.
 */
package vn.elneFen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.model.Member;
import vn.elneFen.net.AppConfig;

/**
 * The signed-in member's details. Logging out clears the member, keys and prefs and returns to
 * AuthActivity in a new task, so back does not lead into the app again.
 */
public class PersonalInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_info);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        // The text views are filled straight from this object, so its values are shown as they are
        // when the screen is created.
        Member member = MyApplication.getMyApplication().getMember();
        ((TextView) findViewById(R.id.fullname)).setText(member.getFullname());
        ((TextView) findViewById(R.id.code)).setText(member.getCode());
        ((TextView) findViewById(R.id.email)).setText(member.getEmail());
        ((TextView) findViewById(R.id.phone)).setText(member.getPhone());
        // With an empty avatar path no request is made, and the view keeps the image set in the
        // layout.
        if (!member.getAvatar().isEmpty()) {
            // The URL is AppConfig.IMAGE_ROOT followed by the member's relative avatar path; the
            // placeholder is shown until the image loads.
            Picasso.get()
                    .load(AppConfig.IMAGE_ROOT + member.getAvatar())
                    .placeholder(R.drawable.avatar)
                    .into((CircleImageView) findViewById(R.id.avatar));
        }

        Button btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is cleared before AuthActivity starts, so the login screen never
                // sees the old member.
                MyApplication.getMyApplication().logOut();
                Intent intent = new Intent(PersonalInfoActivity.this, AuthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Ends this screen as well, in addition to the task being cleared by the intent
                // flags.
                finish();
            }
        });
    }
}
