/*
 * Fills the KeyboardPwdListActivity's passcode ListView and not-found layout fields from views
 * found by id, using the window decor view as the root when no other root is given, and unbind
 * nulls both fields.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class KeyboardPwdListActivity_ViewBinding implements Unbinder {
  private KeyboardPwdListActivity target;

  @UiThread
  public KeyboardPwdListActivity_ViewBinding(KeyboardPwdListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyboardPwdListActivity_ViewBinding(KeyboardPwdListActivity target, View source) {
    this.target = target;

    target.recyclerPass = Utils.findRequiredViewAsType(source, R.id.recyclerPass, "field 'recyclerPass'", ListView.class);
    // The id dashboard_not_found fills the field dashboardNotFound; the quoted text only names
    // that field in the error raised when the view is missing.
    target.dashboardNotFound = Utils.findRequiredViewAsType(source, R.id.dashboard_not_found, "field 'dashboardNotFound'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyboardPwdListActivity target = this.target;
    // After one unbind, target is null, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerPass = null;
    target.dashboardNotFound = null;
  }
}
