/*
 * Connects LockListActivity's two @BindView fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view. Utils.findRequiredViewAsType
 * fails when an id is missing or has the wrong type. unbind nulls both fields and throws if called
 * a second time.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class LockListActivity_ViewBinding implements Unbinder {
  private LockListActivity target;

  @UiThread
  public LockListActivity_ViewBinding(LockListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockListActivity_ViewBinding(LockListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvLockList, "field 'recyclerView'", RecyclerView.class);
    target.rlNotFound = Utils.findRequiredViewAsType(source, R.id.dashboard_not_found, "field 'rlNotFound'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.rlNotFound = null;
  }
}
