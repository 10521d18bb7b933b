/*
 * Turns a fling on a view into a call to onSwipeLeft or onSwipeRight. onTouch feeds each
 * MotionEvent to a GestureDetector, and that detector's onFling callback decides whether the
 * gesture was horizontal, long enough and fast enough.
 */
package com.pi.focusx2.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft or onSwipeRight on a horizontal fling; the caller overrides them. Other touches
 * pass on to the view.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Both limits are tested with a strict greater-than, so exactly 100 px of travel or 100 px/s
     * does not count; they are raw pixels, not dp.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float distanceX = e2.getX() - e1.getX();
                // Horizontal travel must beat vertical travel. A fling of 150 px across and 200 px
                // down is ignored, while 150 across, 40 down and velocityX 500 is a swipe.
                if (Math.abs(distanceX) > Math.abs(e2.getY() - e1.getY())
                        && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // e1 is the down event and e2 the last one, so a positive distance means the
                    // finger ended to the right.
                    if (distanceX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
