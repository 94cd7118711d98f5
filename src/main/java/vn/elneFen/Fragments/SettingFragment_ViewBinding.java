/*
 * Connects SettingFragment to its inflated layout. The constructor looks up each bound view by id,
 * casts it and stores it in the fragment's fields. It also attaches click listeners that call the
 * fragment's six @OnClick methods. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may be called only once.
 */
package vn.elneFen.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.elneFen.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SettingFragment target;

  /**
   * The clickable rows are kept only so that unbind can remove their listeners.
   */
  private View rlFaqsView;
  private View rlHelpView;
  private View rlRateView;
  private View rlGatewayView;
  private View rlGuideView;
  private View rlShopView;

  /**
   * Must run on the main thread, since it reads and changes views.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.btnPasscode = Utils.findRequiredViewAsType(source, R.id.btn_passcode, "field 'btnPasscode'", SwitchButton.class);
    target.btnVibrate = Utils.findRequiredViewAsType(source, R.id.btn_vibrate_on_unlock, "field 'btnVibrate'", SwitchButton.class);
    target.btntouchUnlock = Utils.findRequiredViewAsType(source, R.id.btn_touch_unlock, "field 'btntouchUnlock'", SwitchButton.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.navAvatar = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'navAvatar'", CircleImageView.class);
    target.tvFullname = Utils.findRequiredViewAsType(source, R.id.username, "field 'tvFullname'", TextView.class);
    target.tvUserCode = Utils.findRequiredViewAsType(source, R.id.userCode, "field 'tvUserCode'", TextView.class);
    // Click targets need only the view, not a fragment field; the quoted text names the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.rl_faqs, "method 'clickFaqs'");
    rlFaqsView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives immediately after one it has
    // just handled, so a quick double tap opens the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickFaqs();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'clickHelp'");
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rate, "method 'clickRate'");
    rlRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gateway, "method 'rlGateway'");
    rlGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rlGateway();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_guide, "method 'OpenGuide'");
    rlGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OpenGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shop, "method 'openShop'");
    rlShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openShop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPasscode = null;
    target.btnVibrate = null;
    target.btntouchUnlock = null;
    target.version = null;
    target.navAvatar = null;
    target.tvFullname = null;
    target.tvUserCode = null;

    // Detaching the listeners drops their references to the fragment, which they reach through
    // target.
    rlFaqsView.setOnClickListener(null);
    rlFaqsView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlRateView.setOnClickListener(null);
    rlRateView = null;
    rlGatewayView.setOnClickListener(null);
    rlGatewayView = null;
    rlGuideView.setOnClickListener(null);
    rlGuideView = null;
    rlShopView.setOnClickListener(null);
    rlShopView = null;
  }
}
