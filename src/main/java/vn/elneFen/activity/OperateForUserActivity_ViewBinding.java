/*
 * Connects OperateForUserActivity's status text and unlock button to the layout and routes the
 * button's clicks, through a debouncing listener, to lockOpen. Both ids are required; a missing
 * one makes the lookup throw. unbind clears the fields and detaches the listener.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class OperateForUserActivity_ViewBinding implements Unbinder {
  private OperateForUserActivity target;

  private View lockOpenClick;

  @UiThread
  public OperateForUserActivity_ViewBinding(OperateForUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperateForUserActivity_ViewBinding(final OperateForUserActivity target, View source) {
    this.target = target;

    View view;
    target.lockStatus = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'lockStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lockOpen, "field 'lockOpen' and method 'lockOpen'");
    target.lockOpen = Utils.castView(view, R.id.lockOpen, "field 'lockOpen'", ImageView.class);
    lockOpenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockOpen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OperateForUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockStatus = null;
    target.lockOpen = null;

    lockOpenClick.setOnClickListener(null);
    lockOpenClick = null;
  }
}
