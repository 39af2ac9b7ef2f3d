// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (swipe-reveal-layout, not served by any
// registry): the first child is the secondary view, laid at the right edge behind the second (main)
// child; dragging the main view to the left reveals the secondary one.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /** slideOffset goes from 0 (closed) to 1 (open). */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Lets ViewBinderHelper follow the open state, apart from the app's SwipeListener. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean opened);
    }

    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    private SwipeListener swipeListener;
    StateListener stateListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View secondaryView() {
        return getChildAt(0);
    }

    private View mainView() {
        return getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = secondaryView();
        secondary.layout(right - left - secondary.getMeasuredWidth(), secondary.getTop(), right - left, secondary.getBottom());
        // A state set before the first layout (when the width was still 0) takes effect here.
        mainView().setTranslationX(opened ? -secondary.getMeasuredWidth() : 0);
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /** A locked layout ignores drags; open() and close() still work. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public void open(boolean animation) {
        moveTo(-secondaryView().getWidth(), animation, true);
    }

    public void close(boolean animation) {
        moveTo(0, animation, false);
    }

    private void moveTo(float translation, boolean animation, boolean open) {
        mainView().animate().cancel();
        if (animation) {
            mainView().animate().translationX(translation);
        } else {
            mainView().setTranslationX(translation);
        }
        if (opened != open) {
            opened = open;
            if (stateListener != null) {
                stateListener.onStateChanged(this, open);
            }
            if (swipeListener != null) {
                if (open) {
                    swipeListener.onOpened(this);
                } else {
                    swipeListener.onClosed(this);
                }
            }
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTranslation = mainView().getTranslationX();
        dragging = false;
    }

    /** A move becomes a drag once it goes past the touch slop and is more horizontal than vertical. */
    private void checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (dragging) {
                    float range = secondaryView().getWidth();
                    float translation = Math.max(-range, Math.min(0, downTranslation + ev.getX() - downX));
                    mainView().setTranslationX(translation);
                    if (swipeListener != null) {
                        swipeListener.onSlide(this, -translation / range);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag settles open past half the secondary width, closed otherwise.
                if (dragging) {
                    dragging = false;
                    if (mainView().getTranslationX() < -secondaryView().getWidth() / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                }
                break;
        }
        return true;
    }
}
