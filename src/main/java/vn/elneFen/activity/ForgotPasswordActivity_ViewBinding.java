/*
 * ButterKnife binding that fills authEmail, btnBack and auth and attaches a debounced click
 * listener to btnBack that calls Back; unbind nulls the fields and detaches that listener.
 */
package vn.elneFen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.elneFen.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View btnBackClickView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.authEmail = Utils.findRequiredViewAsType(source, R.id.auth_email, "field 'authEmail'", EditText.class);
    // The view is looked up once and then cast, so one lookup serves both the field and the click
    // binding, and a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'Back'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    // Kept so unbind can remove the listener from the same view after the field is nulled.
    btnBackClickView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    target.auth = Utils.findRequiredViewAsType(source, R.id.auth, "field 'auth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authEmail = null;
    target.btnBack = null;
    target.auth = null;

    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
  }
}
