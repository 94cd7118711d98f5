package android.databinding;

import android.view.View;

import vn.elneFen.BR;
import vn.elneFen.R;
import vn.elneFen.databinding.ActivityEkeyListBinding;

/**
 * Written by hand in place of the data binding compiler's output. DataBindingUtil creates one and
 * asks it which binding class belongs to a layout; the app's only binding layout is
 * activity_ekey_list.
 */
class DataBinderMapper {

    /**
     * The app's minimum SDK. ViewDataBinding reads it: from 14 on, a root keeps its binding under
     * the tag id R.id.dataBinding, so the view's plain tag stays free.
     */
    static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * The binding of a layout whose root is view, or null for a layout without one.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_ekey_list) {
            return ActivityEkeyListBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * For layouts whose root is a merge tag, which leaves several root views. The app has none.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The layout id for a root's tag "layout/NAME_0", or 0 when the tag names no binding layout.
     */
    int getLayoutId(String tag) {
        if ("layout/activity_ekey_list_0".equals(tag)) {
            return R.layout.activity_ekey_list;
        }
        return 0;
    }

    /**
     * The name of a BR id, or null when it is not one. BR has only _all.
     */
    String convertBrIdToString(int id) {
        if (id == BR._all) {
            return "_all";
        }
        return null;
    }
}
