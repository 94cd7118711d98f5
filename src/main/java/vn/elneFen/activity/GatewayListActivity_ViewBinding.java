/*
 * Finds a GatewayListActivity's gateway RecyclerView and its not-found layout by id and stores
 * them in the activity's fields, and unbind nulls both. When no root view is given, the search
 * starts from the window's decor view, so the layout must be set before binding.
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

public class GatewayListActivity_ViewBinding implements Unbinder {
  private GatewayListActivity target;

  @UiThread
  public GatewayListActivity_ViewBinding(GatewayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayListActivity_ViewBinding(GatewayListActivity target, View source) {
    this.target = target;

    // The quoted text only names the field in the error that is raised when the id is missing or
    // the view has another type.
    target.recyclerGateway = Utils.findRequiredViewAsType(source, R.id.recyclerGateway, "field 'recyclerGateway'", RecyclerView.class);
    target.dashboard_not_found = Utils.findRequiredViewAsType(source, R.id.dashboard_not_found, "field 'dashboard_not_found'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayListActivity target = this.target;
    // Clearing target before the fields makes any repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerGateway = null;
    target.dashboard_not_found = null;
  }
}
