/*
 * Wires the update screen's views and clicks. It finds the seven fields in the given view, failing
 * at once on a missing or wrongly typed view, and attaches debounced click listeners that call
 * update, chooseEndTime and chooseStartTime. unbind reverses this by nulling the fields and
 * removing the three listeners.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class UpdateCardOrFingerPrintActivity_ViewBinding implements Unbinder {
  private UpdateCardOrFingerPrintActivity target;

  /**
   * Views kept only so that unbind can remove their listeners.
   */
  private View btnUpdateClick;
  private View endTimeLayoutClick;
  private View startTimeLayoutClick;

  @UiThread
  public UpdateCardOrFingerPrintActivity_ViewBinding(UpdateCardOrFingerPrintActivity target) {
    // Searches the activity's window decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCardOrFingerPrintActivity_ViewBinding(final UpdateCardOrFingerPrintActivity target,
      View source) {
    this.target = target;

    View view;
    target.typeValue = Utils.findRequiredViewAsType(source, R.id.type_value, "field 'typeValue'", TextView.class);
    target.codeValue = Utils.findRequiredViewAsType(source, R.id.code_value, "field 'codeValue'", TextView.class);
    target.keyStatus = Utils.findRequiredViewAsType(source, R.id.keyStatus, "field 'keyStatus'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'tvEndTime'", TextView.class);
    // One lookup serves both the field and the click: the view is found once, cast to TextView,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'update'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", TextView.class);
    btnUpdateClick = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // sends one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout' and method 'chooseEndTime'");
    target.endTimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
    endTimeLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndTime();
      }
    });
    // start_time_layout has no field, only a click, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.start_time_layout, "method 'chooseStartTime'");
    startTimeLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCardOrFingerPrintActivity target = this.target;
    // Guards against a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeValue = null;
    target.codeValue = null;
    target.keyStatus = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.btnUpdate = null;
    target.endTimeLayout = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    btnUpdateClick.setOnClickListener(null);
    btnUpdateClick = null;
    endTimeLayoutClick.setOnClickListener(null);
    endTimeLayoutClick = null;
    startTimeLayoutClick.setOnClickListener(null);
    startTimeLayoutClick = null;
  }
}
