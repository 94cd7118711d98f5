/*
 * Base for fragments that share a toolbar found in their inflated layout. Subclasses call
 * initToolbar after inflating. Each toolbar setter then does nothing while the reference is null.
 * onDestroyView drops the reference, so a new view must call initToolbar again. The class also
 * offers helpers to finish the host activity and to check Google Play services availability.
 */
package vn.elneFen.Fragments;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import vn.elneFen.R;

public abstract class BaseFragment extends Fragment {
    protected Toolbar mToolBar;

    /**
     * The lookup runs only while the field is null, so a repeat call keeps the existing toolbar
     * until onDestroyView clears it. If the layout has no R.id.toolbar, the field stays null and
     * every setter below is skipped.
     */
    protected void initToolbar(View rootView) {
        if (mToolBar == null) {
            mToolBar = (Toolbar) rootView.findViewById(R.id.toolbar);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setSubTitle(String subTitle) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(subTitle);
        }
    }

    protected void setLogo(Drawable mLogoDrawable) {
        if (mToolBar != null) {
            mToolBar.setLogo(mLogoDrawable);
        }
    }

    protected void setNavigationIcon(Drawable mNavigationIconDrawable) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(mNavigationIconDrawable);
        }
    }

    /**
     * Inflating adds the resource's items to the toolbar's existing menu, so calling this twice on
     * the same toolbar repeats the items.
     */
    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Uses chevron_left and sends a navigation tap to the activity's back handling. The overload
     * below uses back_white and a listener the caller supplies.
     */
    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(R.drawable.chevron_left);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }
    protected void setDisplayHomeAsUpEnabled(final View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(R.drawable.back_white);
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    protected void hideToolBarView() {
        // isShown is also false when an ancestor is hidden, so in that case the toolbar is not set
        // to GONE here.
        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    protected void showToolBarView() {
        if (mToolBar != null && !mToolBar.isShown()) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no reference into a destroyed view hierarchy, and so
        // initToolbar looks the toolbar up again for the next view.
        mToolBar = null;
    }

    /**
     * getActivity returns null when the fragment is detached, so a call made then throws a
     * NullPointerException.
     */
    public void finishActivity(){
        getActivity().finish();
    }

    /**
     * Returns true only for SUCCESS. For a user-resolvable status it also shows the library's
     * error dialog, with request code 0, before returning false.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int status = apiAvailability.isGooglePlayServicesAvailable(this.getContext());
        if (status != ConnectionResult.SUCCESS) {
            if(apiAvailability.isUserResolvableError(status)) {
                apiAvailability.getErrorDialog(this.getActivity(), status, 0).show();
            }
            return false;
        }
        return true;
    }
}
