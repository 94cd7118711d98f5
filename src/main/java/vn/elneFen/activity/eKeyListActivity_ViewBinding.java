/*
 * Connects an eKeyListActivity to its layout by finding the RecyclerView and the not-found panel
 * by id and storing them in the activity's fields; no click handlers are set. unbind nulls both
 * fields and clears target, so calling it twice throws IllegalStateException.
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

public class eKeyListActivity_ViewBinding implements Unbinder {
  private eKeyListActivity target;

  @UiThread
  public eKeyListActivity_ViewBinding(eKeyListActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public eKeyListActivity_ViewBinding(eKeyListActivity target, View source) {
    this.target = target;

    target.ekeylist = Utils.findRequiredViewAsType(source, R.id.ekeylist, "field 'ekeylist'", RecyclerView.class);
    target.dashboardNotFound = Utils.findRequiredViewAsType(source, R.id.dashboard_not_found, "field 'dashboardNotFound'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    eKeyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekeylist = null;
    target.dashboardNotFound = null;
  }
}
