// Stand-in for the unserved daimajia swipe library: a row whose surface view (its last child)
// slides left to reveal the bottom view (its first child, laid out against the right edge).
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /** LayDown: the bottom view stays put under the surface; PullOut: it slides in with it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private ShowMode showMode = ShowMode.PullOut;
    private final List<SimpleSwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only FrameLayout. Unlike the library, which reads its own XML attributes
     * such as the drag edge and show mode, this stub reads none of them, so only the first child
     * slides in from the right edge, in the default PullOut mode.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getChildAt(getChildCount() - 1);
                    float left = surface.getLeft() + surface.getTranslationX();
                    boolean onSurface = e.getX() >= left && e.getX() < left + surface.getWidth();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }
        });
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        place(getOffset());
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    /** Slides the surface open, showing the whole bottom view. */
    public void open() {
        slideTo(-getChildAt(0).getWidth(), true);
    }

    public void close() {
        close(true);
    }

    /** Slides the surface back over the bottom view; smooth false does it at once. */
    public void close(boolean smooth) {
        slideTo(0, smooth);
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
            View bottomView = getChildAt(0);
            bottomView.offsetLeftAndRight(right - left - getPaddingRight() - bottomView.getRight());
            place(getOffset());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
        // Keeps receiving the gesture so that a drag that starts here is seen.
        return true;
    }

    /** Follows a horizontal drag; true while one is under way (it then owns the gesture). */
    private boolean track(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = getOffset();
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
                    float width = getChildAt(0).getWidth();
                    place(Math.max(-width, Math.min(0, downOffset + dx)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                // Unlike the library, which also weighs the release velocity, this stub settles
                // the row by the release position alone.
                dragging = false;
                // Released past half way it opens, else it closes.
                if (getOffset() < -getChildAt(0).getWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return dragging;
        }
    }

    private float getOffset() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1).getTranslationX() : 0;
    }

    /** Puts the surface offset from its place (0 closed, minus the bottom width open). */
    private void place(float offset) {
        if (getChildCount() < 2) {
            return;
        }
        View bottomView = getChildAt(0);
        getChildAt(getChildCount() - 1).setTranslationX(offset);
        bottomView.setTranslationX(showMode == ShowMode.PullOut ? bottomView.getWidth() + offset : 0);
    }

    private void slideTo(final float offset, boolean smooth) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset != 0) {
            getChildAt(0).setVisibility(VISIBLE);
        }
        if (!smooth) {
            settle(offset);
            return;
        }
        animator = ValueAnimator.ofFloat(getOffset(), offset);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                place((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settle(offset);
                }
            }
        });
        animator.start();
    }

    private void settle(float offset) {
        place(offset);
        if (offset == 0) {
            // Hidden while closed, so a tap on the surface never reaches its buttons.
            getChildAt(0).setVisibility(INVISIBLE);
        } else {
            // Only onOpen is called here, once a slide settles open. The library's swipe listener
            // also hears when a slide starts to open or close, each update, the hand release and
            // closing, and none of these calls are made here.
            for (SimpleSwipeListener listener : swipeListeners) {
                listener.onOpen(this);
            }
        }
    }
}
