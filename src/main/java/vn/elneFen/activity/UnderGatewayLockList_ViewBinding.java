/*
 * Binds the lock list screen's RecyclerView field to the view with id recyclerGW, and clears it
 * again on unbind. Binding fails at once if that view is missing or is not a RecyclerView.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class UnderGatewayLockList_ViewBinding implements Unbinder {
  private UnderGatewayLockList target;

  @UiThread
  public UnderGatewayLockList_ViewBinding(UnderGatewayLockList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnderGatewayLockList_ViewBinding(UnderGatewayLockList target, View source) {
    this.target = target;

    target.recyclerGW = Utils.findRequiredViewAsType(source, R.id.recyclerGW, "field 'recyclerGW'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnderGatewayLockList target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerGW = null;
  }
}
