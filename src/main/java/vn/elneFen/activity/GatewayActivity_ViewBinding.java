/*
 * Binds a GatewayActivity's wifi name and password text views to its fields by looking them up by
 * id under a root view, and unbind nulls both fields again. The one-argument constructor uses the
 * activity's window decor view as that root, so the activity's layout must already be set.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class GatewayActivity_ViewBinding implements Unbinder {
  private GatewayActivity target;

  @UiThread
  public GatewayActivity_ViewBinding(GatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayActivity_ViewBinding(GatewayActivity target, View source) {
    this.target = target;

    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.wifiName, "field 'tvWifiName'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.password = null;
  }
}
