/*
 * Hosts a ViewPager whose pages come from PinCodePagerAdapter. A TabLayout is bound to the pager,
 * so tapping a tab and swiping a page stay in step.
 */
package vn.elneFen.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import vn.elneFen.R;
import vn.elneFen.adapter.PinCodePagerAdapter;

/**
 * Passcode generation for MyApplication.curKey: one PinCodeFragment tab per passcode mode.
 */
public class GetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.passcode);
        getToolBar().setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The support FragmentManager ties the page fragments to this activity's lifecycle.
        viewPager.setAdapter(new PinCodePagerAdapter(this, getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab for each adapter page, titled from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
