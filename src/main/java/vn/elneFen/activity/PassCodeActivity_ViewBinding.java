/*
 * Connects PassCodeActivity's rvLog field to its RecyclerView and later releases it; the
 * one-argument constructor searches the activity's whole window, and unbind may run only once.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.elneFen.R;

/**
 * Binds rvLog. A missing id or a wrong view type throws IllegalStateException when binding.
 */
public class PassCodeActivity_ViewBinding implements Unbinder {
  private PassCodeActivity target;

  @UiThread
  public PassCodeActivity_ViewBinding(PassCodeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PassCodeActivity_ViewBinding(
      PassCodeActivity target,
      View source
  ) {
    this.target = target;

    target.rvLog = Utils.findRequiredViewAsType(source, R.id.rvLog, "field 'rvLog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassCodeActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of quietly
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLog = null;
  }
}
