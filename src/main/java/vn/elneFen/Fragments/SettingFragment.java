/*
 * Builds the settings screen. It restores three on/off switches (PIN lock, vibrate on unlock,
 * touch unlock) from string prefs held by MyApplication and shows the signed-in member's name,
 * code and avatar. It also opens the help, FAQ, store, gateway and shop screens. Each switch
 * writes "true" or "" back to its pref when toggled. Only the PIN switch makes a round trip:
 * turning it on launches CustomPinActivity, and onActivityResult then either enables the
 * LockManager lock or turns the switch back off.
 */
package vn.elneFen.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.activity.BrowserActivity;
import vn.elneFen.activity.CustomPinActivity;
import vn.elneFen.activity.GatewayListActivity;
import vn.elneFen.activity.PersonalInfoActivity;
import vn.elneFen.model.Member;
import vn.elneFen.utils.ActivityUtils;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.btn_passcode)
    SwitchButton btnPasscode;

    @BindView(R.id.btn_vibrate_on_unlock)
    SwitchButton btnVibrate;

    @BindView(R.id.btn_touch_unlock)
    SwitchButton btntouchUnlock;

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.imageView)
    CircleImageView navAvatar;

    @BindView(R.id.username)
    TextView tvFullname;

    @BindView(R.id.userCode)
    TextView tvUserCode;

    /**
     * Shared by the PIN switch listener and onActivityResult; it is set in onCreateView, so it is
     * null until the view has been built.
     */
    LockManager<CustomPinActivity> lockManager;

    /**
     * Identifies the PIN setup screen's result so onActivityResult can tell it apart from any
     * other result the fragment receives.
     */
    private static final int REQUEST_CODE_ENABLE = 11;

    public SettingFragment() {
    }

    /**
     * The arguments are an empty Bundle, so the fragment reads nothing from them.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the layout is not attached here; the caller attaches the
        // returned view.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_setting, null);
        // Must run before any use of the bound fields below, since every @BindView field stays
        // null until this call fills it.
        ButterKnife.bind(this, v);
        lockManager = LockManager.getInstance();

        // A pref counts as on only when it equals "true" ignoring case; null, "" or any other text
        // means off. For example, "TRUE" turns the switch on and "" leaves it off.
        String pref = MyApplication.getMyApplication().getPrefManager().getPref("PINCODE");
        if((pref==null)||(!pref.equalsIgnoreCase("true"))){
            btnPasscode.setChecked(false);
            // When the stored setting is off, the lock is disabled as well, so LockManager stays
            // in line with the pref.
            lockManager.disableAppLock();
        } else {
            // The state is restored before the listener below is attached, so setting it here does
            // not launch the PIN screen.
            btnPasscode.setChecked(true);
        }

        Member member = MyApplication.getMyApplication().getMember();
        if (member != null) {
            tvFullname.setText(member.getFullname());
            tvUserCode.setText(member.getCode());

            // An avatar value containing "facebook" is loaded as a full address. Any other value
            // is treated as a path and appended to a fixed host prefix, so "/img/a.jpg" becomes
            // that host followed by "/img/a.jpg". The placeholder shows while Picasso loads.
            if (member.getAvatar().contains("facebook")) {
                Picasso.get()
                        .load(member.getAvatar())
                        .placeholder(R.drawable.avatar)
                        .into(navAvatar);
            } else {
                Picasso.get()
                        .load("http://vendor.example" + member.getAvatar())
                        .placeholder(R.drawable.avatar)
                        .into(navAvatar);

            }
        }

        navAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPersonalInfoActivity();
            }
        });

        btnPasscode.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on opens CustomPinActivity for a result, and onActivityResult then
                // enables the lock, or turns the switch off when no PIN was set. Turning off
                // clears the pref and disables the lock at once.
                if (isChecked){
                    Intent intent = new Intent(getActivity(), CustomPinActivity.class);
                    intent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
                    startActivityForResult(intent, REQUEST_CODE_ENABLE);
                    // The pref is written as soon as the switch goes on, so it already reads
                    // "true" while the PIN screen is still open.
                    MyApplication.getMyApplication().getPrefManager().setPref("PINCODE", "true");
                }else{
                    MyApplication.getMyApplication().getPrefManager().setPref("PINCODE", "");
                    lockManager.disableAppLock();
                }
            }
        });

        btnVibrate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    MyApplication.getMyApplication().getPrefManager().setPref("VIBRATE", "true");

                }else{
                    MyApplication.getMyApplication().getPrefManager().setPref("VIBRATE", "");
                }
            }
        });

        // Unlike the PIN and touch switches, this state is restored after its listener is
        // attached. setChecked may therefore call the listener, which writes an equivalent value
        // back to "VIBRATE".
        pref = MyApplication.getMyApplication().getPrefManager().getPref("VIBRATE");
        if((pref==null)||(!pref.equalsIgnoreCase("true"))){
            btnVibrate.setChecked(false);
        } else {
            btnVibrate.setChecked(true);
        }

        // Restored before its listener is attached in the next step, so restoring here does not
        // write the pref.
        pref = MyApplication.getMyApplication().getPrefManager().getPref("TOUCH");
        if((pref==null)||(!pref.equalsIgnoreCase("true"))){
            btntouchUnlock.setChecked(false);
        } else {
            btntouchUnlock.setChecked(true);
        }

        btntouchUnlock.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    MyApplication.getMyApplication().getPrefManager().setPref("TOUCH", "true");

                }else{
                    MyApplication.getMyApplication().getPrefManager().setPref("TOUCH", "");
                }
            }
        });

        // Fills the version label last, once the bound TextView exists.
        getVersionInfo();
        return v;
    }

    /**
     * Opens the personal info screen; the avatar click calls this.
     */
    public void goToPersonalInfoActivity() {
        ActivityUtils.gotoActivity(getActivity(), PersonalInfoActivity.class, 0, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. Backing out of the PIN screen sets no PIN, so the
        // switch goes off again, which clears the pref and leaves the lock disabled.
        if (requestCode == REQUEST_CODE_ENABLE && resultCode != Activity.RESULT_OK) {
            btnPasscode.setChecked(false);
        } else if (requestCode == REQUEST_CODE_ENABLE) {
            // Success path: the lock is enabled with CustomPinActivity as its PIN screen and a
            // fixed logo, the pref is set again, and the switch is checked to match.
            lockManager.enableAppLock(getActivity(), CustomPinActivity.class);
            lockManager.getAppLock().setLogoId(R.drawable.neolocklogo);
            MyApplication.getMyApplication().getPrefManager().setPref("PINCODE", "true");
            Toast.makeText(getActivity(), "Set pin code successfully.", Toast.LENGTH_SHORT).show();
            btnPasscode.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.rl_faqs)
    public void clickFaqs() {
        // Opens the FAQ page inside BrowserActivity, which receives the address and the title
        // under the extras "Uri" and "Title".
        Intent i = new Intent(getContext(), BrowserActivity.class);
        i.putExtra("Uri", "http://vendor.example/FAQ.html");
        i.putExtra("Title", getActivity().getString(R.string.faqs));
        getActivity().startActivity(i);
    }

    @OnClick(R.id.rl_help)
    public void clickHelp() {
        // Hands the guide document to whatever app views that address; OpenGuide opens the same
        // document.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/guide_vn_v1.pdf"));
        getActivity().startActivity(browserIntent);
    }

    @OnClick(R.id.rl_rate)
    public void clickRate(){
        String appPackageName = MyApplication.getMyApplication().getPackageName(); // getPackageName() from Context or Activity object
        // Tries the store app's market: scheme first. If no app handles it, startActivity throws
        // ActivityNotFoundException and the same package opens as a store web page instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @OnClick(R.id.rl_gateway)
    public void rlGateway(){
        Intent i = new Intent(getActivity(), GatewayListActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.rl_guide)
    public void OpenGuide(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/guide_vn_v1.pdf"));
        getActivity().startActivity(browserIntent);
    }

    @OnClick(R.id.rl_shop)
    public void openShop() {
        // Works like clickFaqs, but the title is a fixed string rather than a string resource.
        Intent i = new Intent(getContext(), BrowserActivity.class);
        i.putExtra("Uri", "http://vendor.example/agencies.html");
        i.putExtra("Title", "Nhà phân phối & Đại lý");
        getActivity().startActivity(i);
    }

    private void getVersionInfo() {
        String versionName = "";
        try {
            // Reads the installed version name of the app's own package, with no extra flags.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText(String.format("Version %s", versionName));
    }
}
