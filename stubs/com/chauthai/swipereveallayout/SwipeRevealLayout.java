// Stand-in for the unserved swipereveallayout library: a row whose main view (its last child)
// slides left to reveal the secondary view (its first child, laid out against the right edge).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /** Told when a drag or a call leaves the row open or closed (used by ViewBinderHelper). */
    interface OnStateChanged {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final int touchSlop;
    private OnStateChanged stateListener;
    private boolean opened;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only FrameLayout. Unlike the library, which reads its own XML attributes
     * such as the drag edge and mode, this stub reads none of them, so the row always slides its
     * main view left over a secondary view on the right.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    public boolean isOpened() {
        return opened;
    }

    void setOnStateChanged(OnStateChanged listener) {
        this.stateListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View secondary = getChildAt(0);
            secondary.offsetLeftAndRight(right - left - getPaddingRight() - secondary.getRight());
            if (!dragging) {
                mainView().setTranslationX(opened ? -secondary.getWidth() : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            return true;
        }
        super.onTouchEvent(ev);
        return true;
    }

    /** Follows a horizontal drag; true while one is under way (it then owns the gesture). */
    private boolean track(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        float width = getChildAt(0).getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = mainView().getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setPressed(false);
                    getChildAt(0).setVisibility(VISIBLE);
                }
                if (dragging) {
                    mainView().animate().cancel();
                    mainView().setTranslationX(Math.max(-width, Math.min(0, downOffset + dx)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                // Unlike the library, which also opens or closes on a fast enough fling, this stub
                // lets only the release position decide.
                dragging = false;
                // Released past half way it opens, else it closes.
                moveTo(mainView().getTranslationX() < -width / 2, true);
                return true;
            default:
                return dragging;
        }
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private void moveTo(boolean open, boolean animation) {
        if (getChildCount() < 2) {
            return;
        }
        final View secondary = getChildAt(0);
        float offset = open ? -secondary.getWidth() : 0;
        mainView().animate().cancel();
        if (open) {
            secondary.setVisibility(VISIBLE);
        }
        // Hidden while closed, so a tap on the main view never reaches its buttons.
        Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    secondary.setVisibility(INVISIBLE);
                }
            }
        };
        boolean changed = opened != open;
        opened = open;
        if (animation) {
            mainView().animate().translationX(offset).withEndAction(hide);
        } else {
            mainView().setTranslationX(offset);
            hide.run();
        }
        if (changed && stateListener != null) {
            stateListener.onStateChanged(this, open);
        }
    }
}
