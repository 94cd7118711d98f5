/*
 * Connects LockSettingActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners to seven rows that
 * call the activity's handlers. The clickable rows are also kept here so unbind can detach their
 * listeners. unbind is meant to run once after binding: it clears the activity's view fields and
 * the listeners, and it throws if called a second time.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import vn.elneFen.R;

public class LockSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private LockSettingActivity target;

  /**
   * Clickable rows kept only so unbind can remove their listeners. Each listener captures the
   * final target, so a listener left attached would keep the activity reachable from its view.
   */
  private View deleteRowView;
  private View upgradeRowView;
  private View groupRowView;
  private View adminPassRowView;
  private View cardRowView;
  private View fingerprintRowView;
  private View nameRowView;

  /**
   * Binds against the window's decor view, so the search covers the whole activity layout;
   * setContentView must already have run or the required lookups fail.
   */
  @UiThread
  public LockSettingActivity_ViewBinding(LockSettingActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LockSettingActivity_ViewBinding(
      final LockSettingActivity target,
      View source
  ) {
    this.target = target;

    // Each findRequired call throws when the id is absent from source, and the quoted description
    // names the field or method in the error message; the AsType variant also casts the view to
    // the given class.
    target.adminPass = Utils.findRequiredViewAsType(source, R.id.tv_admin_pass, "field 'adminPass'", TextView.class);
    // A view that is both a field and a click target is found once and then cast separately, so a
    // wrong view type is reported against the field's description.
    View viewDelete = Utils.findRequiredView(source, R.id.rl_delete, "field 'btnDelete' and method 'deleteLock'");
    target.btnDelete = Utils.castView(viewDelete, R.id.rl_delete, "field 'btnDelete'", RelativeLayout.class);
    deleteRowView = viewDelete;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on the row calls
    // deleteLock only once.
    viewDelete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteLock();
      }
    });
    target.battery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'battery'", TextView.class);
    target.lockName = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'lockName'", TextView.class);
    target.autoLock = Utils.findRequiredViewAsType(source, R.id.tv_autolock, "field 'autoLock'", TextView.class);
    target.lockId = Utils.findRequiredViewAsType(source, R.id.tv_lock_id, "field 'lockId'", TextView.class);
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'upgrade'", TextView.class);
    View viewUpgrade = Utils.findRequiredView(source, R.id.rl_upgrade, "field 'rl_upgrade' and method 'viewUpdate'");
    target.rl_upgrade = Utils.castView(viewUpgrade, R.id.rl_upgrade, "field 'rl_upgrade'", RelativeLayout.class);
    upgradeRowView = viewUpgrade;
    viewUpgrade.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewUpdate();
      }
    });
    target.rl_autolock = Utils.findRequiredViewAsType(source, R.id.rl_autolock, "field 'rl_autolock'", RelativeLayout.class);
    target.rl_expired_time = Utils.findRequiredViewAsType(source, R.id.rl_expired_time, "field 'rl_expired_time'", RelativeLayout.class);
    View viewGroup = Utils.findRequiredView(source, R.id.rl_group, "field 'rl_group' and method 'clickChangeGroup'");
    target.rl_group = Utils.castView(viewGroup, R.id.rl_group, "field 'rl_group'", RelativeLayout.class);
    groupRowView = viewGroup;
    viewGroup.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChangeGroup();
      }
    });
    View viewAdminPass = Utils.findRequiredView(source, R.id.rl_admin_passcode, "field 'rl_admin_passcode' and method 'clickChangeAdminPass'");
    target.rl_admin_passcode = Utils.castView(viewAdminPass, R.id.rl_admin_passcode, "field 'rl_admin_passcode'", RelativeLayout.class);
    adminPassRowView = viewAdminPass;
    viewAdminPass.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChangeAdminPass();
      }
    });
    View viewCard = Utils.findRequiredView(source, R.id.rl_card, "field 'rlCard' and method 'viewCard'");
    target.rlCard = Utils.castView(viewCard, R.id.rl_card, "field 'rlCard'", RelativeLayout.class);
    cardRowView = viewCard;
    viewCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewCard();
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'groupName'", TextView.class);
    target.expiredTime = Utils.findRequiredViewAsType(source, R.id.tv_expired_time, "field 'expiredTime'", TextView.class);
    View viewFingerprint = Utils.findRequiredView(source, R.id.rl_fingerprint, "field 'rlFingerprint' and method 'viewFingerPrint'");
    target.rlFingerprint = Utils.castView(viewFingerprint, R.id.rl_fingerprint, "field 'rlFingerprint'", RelativeLayout.class);
    fingerprintRowView = viewFingerprint;
    viewFingerprint.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewFingerPrint();
      }
    });
    // Both toggles are only stored on the activity; no listener is attached to them here.
    target.btnAutolock = Utils.findRequiredViewAsType(source, R.id.btn_autolock, "field 'btnAutolock'", SwitchButton.class);
    target.btnShake = Utils.findRequiredViewAsType(source, R.id.btnShake, "field 'btnShake'", SwitchButton.class);
    // The name row has no matching field in the activity. It is looked up only to receive the
    // clickChangeName listener, which is why its description mentions just the method.
    View viewName = Utils.findRequiredView(source, R.id.rl_name, "method 'clickChangeName'");
    nameRowView = viewName;
    viewName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChangeName();
      }
    });
  }

  /**
   * Copies the target into a local and nulls the field first, so a second call fails the null
   * check instead of touching views that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    LockSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree even while the
    // activity object itself stays alive.
    target.adminPass = null;
    target.btnDelete = null;
    target.battery = null;
    target.lockName = null;
    target.autoLock = null;
    target.lockId = null;
    target.upgrade = null;
    target.rl_upgrade = null;
    target.rl_autolock = null;
    target.rl_expired_time = null;
    target.rl_group = null;
    target.rl_admin_passcode = null;
    target.rlCard = null;
    target.groupName = null;
    target.expiredTime = null;
    target.rlFingerprint = null;
    target.btnAutolock = null;
    target.btnShake = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener holds, and then the row reference itself is dropped.
    deleteRowView.setOnClickListener(null);
    deleteRowView = null;
    upgradeRowView.setOnClickListener(null);
    upgradeRowView = null;
    groupRowView.setOnClickListener(null);
    groupRowView = null;
    adminPassRowView.setOnClickListener(null);
    adminPassRowView = null;
    cardRowView.setOnClickListener(null);
    cardRowView = null;
    fingerprintRowView.setOnClickListener(null);
    fingerprintRowView = null;
    nameRowView.setOnClickListener(null);
    nameRowView = null;
  }
}
