/*
 * Connects the fragment's view fields to views in the inflated layout and routes taps on the loop
 * value, password, start-time layout and end-time layout views to showChooseType,
 * generatePassword, chooseStartTime and chooseEndTime. The constructor does every lookup at once,
 * and unbind undoes them all, leaving the fragment's view fields null and the four click listeners
 * removed.
 */
package vn.elneFen.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class PinCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks bindings that are already released.
   */
  private PinCodeFragment target;

  /**
   * Views that carry click listeners are kept only so that unbind can detach them.
   */
  private View viewLoopValue;

  private View viewPassword;

  private View viewStartTime;

  private View viewEndTime;

  @UiThread
  public PinCodeFragment_ViewBinding(final PinCodeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: a layout without this id fails here, and the description text names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.loop_value, "field 'loopValueView' and method 'showChooseType'");
    target.loopValueView = Utils.castView(view, R.id.loop_value, "field 'loopValueView'", TextView.class);
    viewLoopValue = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls showChooseType once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooseType();
      }
    });
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeView'", TextView.class);
    target.endTimeView = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeView'", TextView.class);
    // passwordView is both a bound field and the tap target that starts generatePassword.
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordView' and method 'generatePassword'");
    target.passwordView = Utils.castView(view, R.id.password, "field 'passwordView'", TextView.class);
    viewPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generatePassword();
      }
    });
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.loopLayout = Utils.findRequiredViewAsType(source, R.id.loop_layout, "field 'loopLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_time_layout, "field 'startTimeLayout' and method 'chooseStartTime'");
    target.startTimeLayout = Utils.castView(view, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_layout, "field 'endTimeLayout' and method 'chooseEndTime'");
    target.endTimeLayout = Utils.castView(view, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndTime();
      }
    });
    target.showPwd = Utils.findRequiredViewAsType(source, R.id.showPwd, "field 'showPwd'", TextView.class);
    target.pinCode = Utils.findRequiredViewAsType(source, R.id.pinCode, "field 'pinCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinCodeFragment target = this.target;
    // The target is cleared first, so a second call fails with this exception instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loopValueView = null;
    target.startTimeView = null;
    target.endTimeView = null;
    target.passwordView = null;
    target.notice = null;
    target.loopLayout = null;
    target.startTimeLayout = null;
    target.endTimeLayout = null;
    target.showPwd = null;
    target.pinCode = null;

    // Removing the listeners drops their hold on the fragment, which each anonymous listener
    // captures through target.
    viewLoopValue.setOnClickListener(null);
    viewLoopValue = null;
    viewPassword.setOnClickListener(null);
    viewPassword = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
  }
}
