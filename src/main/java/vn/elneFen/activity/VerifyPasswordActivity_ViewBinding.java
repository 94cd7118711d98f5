/*
 * Connects a VerifyPasswordActivity to its layout. The constructor finds the back button, the
 * three password inputs and the update label by id and stores them in the activity's fields, and
 * it routes back-button clicks to the activity's Back method. unbind undoes this by nulling those
 * fields and removing the click listener, and it can run only once.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class VerifyPasswordActivity_ViewBinding implements Unbinder {
  private VerifyPasswordActivity target;

  private View btnBackClickView;

  @UiThread
  public VerifyPasswordActivity_ViewBinding(VerifyPasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPasswordActivity_ViewBinding(final VerifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing. The view is kept in
    // btnBackClickView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'Back'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    target.authVerify = Utils.findRequiredViewAsType(source, R.id.auth_verify, "field 'authVerify'", EditText.class);
    target.authPwd = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'authPwd'", EditText.class);
    target.retypePwd = Utils.findRequiredViewAsType(source, R.id.auth_retype_pwd, "field 'retypePwd'", EditText.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.update_pass, "field 'btnUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.authVerify = null;
    target.authPwd = null;
    target.retypePwd = null;
    target.btnUpdate = null;

    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
  }
}
