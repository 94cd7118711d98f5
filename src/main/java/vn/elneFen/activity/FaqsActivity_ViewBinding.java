/*
 * ButterKnife binding that assigns rvLog from the layout when the activity is bound and clears it
 * on unbind; the one-argument constructor searches the window's decor view.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class FaqsActivity_ViewBinding implements Unbinder {
  private FaqsActivity target;

  @UiThread
  public FaqsActivity_ViewBinding(FaqsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqsActivity_ViewBinding(FaqsActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not a RecyclerView, and the message
    // names the field.
    target.rvLog = Utils.findRequiredViewAsType(source, R.id.rvLog, "field 'rvLog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqsActivity target = this.target;
    // unbind works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLog = null;
  }
}
