/*
 * Connects AddCategoryActivity's views to its fields and click handlers. The constructor looks up
 * each required view under a root view, assigns the activity's fields and attaches debounced
 * listeners that call SetColor and saveCategory. unbind undoes all of this.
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

public class AddCategoryActivity_ViewBinding implements Unbinder {
  private AddCategoryActivity target;

  private View categoryColorView;

  private View categorySubmitView;

  @UiThread
  public AddCategoryActivity_ViewBinding(AddCategoryActivity target) {
    // With no root given, the window's decor view is used for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCategoryActivity_ViewBinding(final AddCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", EditText.class);
    // Throws if the id is absent, with a message naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.category_color, "field 'categoryColor' and method 'SetColor'");
    target.categoryColor = Utils.castView(view, R.id.category_color, "field 'categoryColor'", TextView.class);
    // Kept so unbind can detach this view's listener.
    categoryColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_submit, "method 'saveCategory'");
    categorySubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveCategory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCategoryActivity target = this.target;
    // target is cleared below, so a second unbind call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitle = null;
    target.categoryColor = null;

    // Removing the listeners drops their references to the activity.
    categoryColorView.setOnClickListener(null);
    categoryColorView = null;
    categorySubmitView.setOnClickListener(null);
    categorySubmitView = null;
  }
}
