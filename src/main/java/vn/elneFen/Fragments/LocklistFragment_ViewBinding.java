/*
 * Sets LocklistFragment's grid and not-found panel fields from a source view and nulls both on
 * unbind. A missing or wrongly typed view fails at bind time.
 */
package vn.elneFen.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class LocklistFragment_ViewBinding implements Unbinder {
  private LocklistFragment target;

  @UiThread
  public LocklistFragment_ViewBinding(LocklistFragment target, View source) {
    this.target = target;

    target.rvLockList = Utils.findRequiredViewAsType(source, R.id.rvLockList, "field 'rvLockList'", RecyclerView.class);
    target.dashboard_not_found = Utils.findRequiredViewAsType(source, R.id.dashboard_not_found, "field 'dashboard_not_found'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocklistFragment target = this.target;
    // The target is nulled just below, so this check makes a second unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLockList = null;
    target.dashboard_not_found = null;
  }
}
