package vn.elneFen.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import vn.elneFen.MyApplication;
import vn.elneFen.R;
import vn.elneFen.model.Key;
import vn.elneFen.utils.ProgressUtil;

/**
 * Base of every screen of the app. The toolbar helpers do nothing until initToolbar has found the
 * layout's toolbar; the theme has no action bar, so the toolbar is used on its own. The loading,
 * progress dialog and toast helpers may be called from any thread: they run on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected static final boolean DBG = true;

    protected Toolbar mToolBar;

    private ProgressDialog mProgressDialog;

    /**
     * Opens the key's operate screen: OperateActivity for an admin key, else
     * OperateForUserActivity. Both read the key from MyApplication.curKey.
     */
    public static void openOperate(Context context, Key key) {
        MyApplication.curKey = key;
        if (key.isAdmin())
            context.startActivity(new Intent(context, OperateActivity.class));
        else
            context.startActivity(new Intent(context, OperateForUserActivity.class));
    }

    protected void initToolbar() {
        mToolBar = findViewById(R.id.toolbar);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mToolBar != null) {
            mToolBar.setTitle(titleId);
        }
    }

    /**
     * Shows the chevron_left icon; tapping it goes back as the back key does.
     */
    protected void setDisplayHomeAsUpEnabled() {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(R.drawable.chevron_left);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Shows the app-wide loading spinner (ProgressUtil).
     */
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.showLoading(BaseActivity.this, R.string.loading);
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.hideLoading();
            }
        });
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    /**
     * Shows this screen's progress dialog with the message, replacing the message when it is
     * already shown. cancelProgressDialog hides it.
     */
    public void showProgressDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(BaseActivity.this);
                }
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }
        });
    }

    public void cancelProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    public void toast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected <T extends View> T getView(int id) {
        return findViewById(id);
    }

    /**
     * True when the permission is already granted. Otherwise asks for it with request code 1,
     * whose answer comes to onRequestPermissionsResult, and returns false.
     */
    protected boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        return false;
    }

    protected void start_activity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
