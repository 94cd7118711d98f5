/*
 * Supplies five pin code tabs, each a PinCodeFragment, with titles read from string resources in
 * the constructor.
 */
package vn.elneFen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import vn.elneFen.Fragments.PinCodeFragment;
import vn.elneFen.R;

public class PinCodePagerAdapter extends FragmentPagerAdapter {
    /**
     * Must match the five titles added below, or getPageTitle would go out of range.
     */
    final int PAGE_COUNT = 5;
    Context context;
    public PinCodePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        tabTitles = new ArrayList<String>();
        tabTitles.add(this.context.getResources().getString(R.string.Permanent));
        tabTitles.add(this.context.getResources().getString(R.string.Once));
        tabTitles.add(this.context.getResources().getString(R.string.Period));
        tabTitles.add(this.context.getResources().getString(R.string.Customize));
        tabTitles.add(this.context.getResources().getString(R.string.Cyclic));
    }
    private List<String> tabTitles;
    @Override
    public Fragment getItem(int position) {
        // Tabs are numbered from 1, so position 0 (Permanent) creates newInstance(1) and position
        // 4 (Cyclic) creates newInstance(5).
        return PinCodeFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order follows the add calls in the constructor.
        return tabTitles.get(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
