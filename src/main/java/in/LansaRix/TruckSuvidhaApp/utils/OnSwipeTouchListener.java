/*
 * Turns a view's touch stream into four swipe callbacks. Each event goes to a GestureDetector
 * whose listener measures a fling's distance and speed, picks the dominant axis, and calls one of
 * the empty hooks that a subclass overrides.
 */
package in.LansaRix.TruckSuvidhaApp.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports flings as swipes in four directions. It leaves every touch to the
 * view as well (onTouch returns false), so a ScrollView it is set on still scrolls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Distance in pixels that a fling must exceed along its main axis.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Fling speed in pixels per second that must also be exceeded.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void onSwipeTop() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeBottom() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The detector can pass a null start event when it did not see the gesture's down
            // event.
            if (e1 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // The larger displacement picks the axis. A move of +150 x and −40 y at 800 px/s
            // horizontally calls onSwipeRight, while a move of −80 x fails the distance threshold
            // and reports nothing.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
                return true;
            }
            return false;
        }
    }
}
