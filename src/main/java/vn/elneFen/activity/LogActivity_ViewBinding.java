/*
 * Binds LogActivity's record list and empty-state view by id from the given root, throwing if
 * either is missing or of the wrong type, and clears both fields in unbind.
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

public class LogActivity_ViewBinding implements Unbinder {
  private LogActivity target;

  /**
   * Searches the decor view, so the activity's layout must already be set.
   */
  @UiThread
  public LogActivity_ViewBinding(LogActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LogActivity_ViewBinding(
      LogActivity target,
      View source
  ) {
    this.target = target;

    target.rvLog = Utils.findRequiredViewAsType(source, R.id.rvLog, "field 'rvLog'", RecyclerView.class);
    target.dashboard_not_found = Utils.findRequiredViewAsType(source, R.id.dashboard_not_found, "field 'dashboard_not_found'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLog = null;
    target.dashboard_not_found = null;
  }
}
