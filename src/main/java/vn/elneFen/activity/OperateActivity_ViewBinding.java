/*
 * Connects OperateActivity's annotated fields and click handlers to the views of its layout, and
 * undoes those links on unbind. The constructor looks up each id under the source view;
 * Utils.findRequiredView throws if an id is missing, so the layout must contain all eight. Each
 * clickable view is kept in a field so unbind can remove its listener later. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat clicks before they reach the activity.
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

public class OperateActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which marks the bindings as cleared.
   */
  private OperateActivity target;

  /**
   * Views kept only so unbind can detach their click listeners.
   */
  private View lockOpenClick;
  private View lockOpenGatewayClick;
  private View viewLogClick;
  private View settingClick;
  private View sendPasscodeClick;
  private View sendEkeyClick;
  private View passcodeListClick;
  private View ekeyListClick;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  @UiThread
  public OperateActivity_ViewBinding(OperateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperateActivity_ViewBinding(final OperateActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception message raised when the view is missing or
    // has the wrong type.
    target.slowBattery = Utils.findRequiredViewAsType(source, R.id.slow_battery, "field 'slowBattery'", TextView.class);
    target.lockStatus = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'lockStatus'", TextView.class);
    // lockOpen is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.lockOpen, "field 'lockOpen' and method 'lockOpen'");
    target.lockOpen = Utils.castView(view, R.id.lockOpen, "field 'lockOpen'", ImageView.class);
    lockOpenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockOpenGateway, "field 'lockOpenGateway' and method 'lockOpenGateway'");
    target.lockOpenGateway = Utils.castView(view, R.id.lockOpenGateway, "field 'lockOpenGateway'", ImageView.class);
    lockOpenGatewayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockOpenGateway();
      }
    });
    // The rl_ rows are bound to handlers only; the activity keeps no fields for them.
    view = Utils.findRequiredView(source, R.id.rl_view_log, "method 'ClickViewLog'");
    viewLogClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickViewLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'clickSetting'");
    settingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_send_passcode, "method 'clickSendPin'");
    sendPasscodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendPin();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_send_ekey, "method 'clickSendeKey'");
    sendEkeyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendeKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_passcode_list, "method 'clickPinList'");
    passcodeListClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPinList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ekey_list, "method 'clickeKeyList'");
    ekeyListClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickeKeyList();
      }
    });
  }

  /**
   * A second call throws. target is cleared first, then the activity's fields are nulled and every
   * listener is detached, so the views no longer hold references to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    OperateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slowBattery = null;
    target.lockStatus = null;
    target.lockOpen = null;
    target.lockOpenGateway = null;

    lockOpenClick.setOnClickListener(null);
    lockOpenClick = null;
    lockOpenGatewayClick.setOnClickListener(null);
    lockOpenGatewayClick = null;
    viewLogClick.setOnClickListener(null);
    viewLogClick = null;
    settingClick.setOnClickListener(null);
    settingClick = null;
    sendPasscodeClick.setOnClickListener(null);
    sendPasscodeClick = null;
    sendEkeyClick.setOnClickListener(null);
    sendEkeyClick = null;
    passcodeListClick.setOnClickListener(null);
    passcodeListClick = null;
    ekeyListClick.setOnClickListener(null);
    ekeyListClick = null;
  }
}
