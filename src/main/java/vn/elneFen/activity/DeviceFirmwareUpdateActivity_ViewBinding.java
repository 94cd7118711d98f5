/*
 * Connects DeviceFirmwareUpdateActivity's status and version TextViews to its fields and routes
 * taps on the check button to its onClick. unbind clears both fields and detaches the button's
 * listener, and it can run only once.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class DeviceFirmwareUpdateActivity_ViewBinding implements Unbinder {
  private DeviceFirmwareUpdateActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View buttonCheckView;

  @UiThread
  public DeviceFirmwareUpdateActivity_ViewBinding(DeviceFirmwareUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceFirmwareUpdateActivity_ViewBinding(final DeviceFirmwareUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'txtStatus'", TextView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'txtVersion'", TextView.class);
    // The quoted text names the target method in the error thrown if the button is missing.
    view = Utils.findRequiredView(source, R.id.buttonCheck, "method 'onClick'");
    buttonCheckView = view;
    // DebouncingOnClickListener drops taps that come before the previous tap's posted re-enable
    // runs, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFirmwareUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStatus = null;
    target.txtVersion = null;

    // Clearing the listener stops the button from holding the target through the anonymous
    // listener.
    buttonCheckView.setOnClickListener(null);
    buttonCheckView = null;
  }
}
