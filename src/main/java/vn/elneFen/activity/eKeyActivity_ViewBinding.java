/*
 * Connects an eKeyActivity to its layout. It finds the account and remark inputs and the start and
 * end labels by id and stores them in the activity's fields. It then routes clicks on the two
 * labels to selectStarDate and selectEndDate and clicks on the send view to sendEkey. Each clicked
 * view is kept in its own field so unbind can remove its listener. unbind also nulls the
 * activity's fields and clears target, so a second call throws IllegalStateException.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class eKeyActivity_ViewBinding implements Unbinder {
  private eKeyActivity target;

  private View ekeyStardateClickView;

  private View ekeyEnddateClickView;

  private View ekeySendClickView;

  @UiThread
  public eKeyActivity_ViewBinding(eKeyActivity target) {
    // Searches from the window's decor view, so this must run after the activity sets its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public eKeyActivity_ViewBinding(final eKeyActivity target, View source) {
    this.target = target;

    View view;
    target.ekeyAccount = Utils.findRequiredViewAsType(source, R.id.ekey_account, "field 'ekeyAccount'", EditText.class);
    target.ekeyRemark = Utils.findRequiredViewAsType(source, R.id.ekey_remark, "field 'ekeyRemark'", EditText.class);
    // The date labels are both fields and click sources, so the found view is cast for the field
    // and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ekey_stardate, "field 'ekeyStardate' and method 'selectStarDate'");
    target.ekeyStardate = Utils.castView(view, R.id.ekey_stardate, "field 'ekeyStardate'", TextView.class);
    ekeyStardateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStarDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ekey_enddate, "field 'ekeyEnddate' and method 'selectEndDate'");
    target.ekeyEnddate = Utils.castView(view, R.id.ekey_enddate, "field 'ekeyEnddate'", TextView.class);
    ekeyEnddateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEndDate();
      }
    });
    // The send view has no field in the activity, only a click handler, so it is found but not
    // cast.
    view = Utils.findRequiredView(source, R.id.ekey_send, "method 'sendEkey'");
    ekeySendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEkey();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    eKeyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekeyAccount = null;
    target.ekeyRemark = null;
    target.ekeyStardate = null;
    target.ekeyEnddate = null;

    // Listeners are removed from the kept views, since the activity no longer holds references to
    // them.
    ekeyStardateClickView.setOnClickListener(null);
    ekeyStardateClickView = null;
    ekeyEnddateClickView.setOnClickListener(null);
    ekeyEnddateClickView = null;
    ekeySendClickView.setOnClickListener(null);
    ekeySendClickView = null;
  }
}
