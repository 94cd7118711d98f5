/*
 * ButterKnife binding that fills rvFingerprint and rlNotFound from the layout and nulls them on
 * unbind; the single-argument constructor looks them up under the window's decor view.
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

public class FingerprintActivity_ViewBinding implements Unbinder {
  private FingerprintActivity target;

  @UiThread
  public FingerprintActivity_ViewBinding(FingerprintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerprintActivity_ViewBinding(FingerprintActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, naming the field in
    // the message.
    target.rvFingerprint = Utils.findRequiredViewAsType(source, R.id.rvFingerprint, "field 'rvFingerprint'", RecyclerView.class);
    target.rlNotFound = Utils.findRequiredViewAsType(source, R.id.fingerprint_not_found, "field 'rlNotFound'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerprintActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFingerprint = null;
    target.rlNotFound = null;
  }
}
