/*
 * Turns touches on a view into slow drag updates, flings in four directions, taps, double taps and
 * long presses, each reported through an overridable callback. onTouch tracks drags itself, using
 * raw screen coordinates and a VelocityTracker. It then hands most events to a GestureDetector
 * whose listener reports flings and taps. The isSwiping flag links the two: while a slow drag is
 * active, horizontal flings are ignored and the detector does not see the final ACTION_UP.
 * onSwipeUpdate receives each drag step and an end signal.
 */
package app.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeTouchListener implements View.OnTouchListener {
    public String TAG = getClass().getSimpleName();
    public final GestureDetector gestureDetector = new GestureDetector( new GestureListener());
    public float downX;
    public float downY;
    public boolean isSwiping = false;
    public VelocityTracker velocityTracker;
    /**
     * In pixels per second, matching computeCurrentVelocity(1000). Slower moves count as a drag,
     * and faster ones are left to onFling.
     */
    public int minVelocity = 700;
    public void onSwipeRight() {
        throw null;
    }

    public void onSwipeLeft() {
        throw null;
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    /**
     * Gets the moving event with isEnd false for each drag step. It gets isEnd true when the touch
     * ends or after a right, left or down fling, and the event is null except when an active drag
     * ends.
     */
    public void onSwipeUpdate(MotionEvent event, boolean isEnd) {
    }

    public void onSingleTapAction() {
        throw null;
    }

    public void onDoubleTapAction() {
        throw null;
    }

    public void onLongPressAction() {
    }

    public boolean onTouch(View v, MotionEvent event) {
        final int index = event.getActionIndex();
        int pointerId = event.getPointerId(index);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();

            // One tracker is reused across gestures; clearing it drops the previous gesture's
            // samples.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }else{
                velocityTracker.clear();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The tracker only exists after an ACTION_DOWN, so a MOVE must follow a DOWN seen by
            // this listener.
            velocityTracker.addMovement(event);

            velocityTracker.computeCurrentVelocity(1000);

            float posX = event.getRawX();
            float posY = event.getRawY();

            // Example: a touch going down at (100,500) and moving to (130,420) gives diffX 30 and
            // diffY -80. The distance is about 85 px, beyond a typical slop, and the finger is
            // above its start, so the move is tracked.
            int diffX = (int) (posX - downX);
            int diffY = (int) (posY - downY);
            // A drag is tracked while the finger is at or above its start, or moving more sideways
            // than vertically. A clearly downward drag ends it. Within the touch slop it is a tap.
            if (Math.hypot(diffX, diffY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()
                    && (downY >= posY || Math.abs(diffX) > Math.abs(diffY))) {


                // The faster axis counts, so a quick swipe up is a fling and not a slow drag.
                float speed = Math.max(Math.abs(velocityTracker.getXVelocity(pointerId)),
                        Math.abs(velocityTracker.getYVelocity(pointerId)));

                // Example: 400 px/s is a drag step, while 1200 px/s clears isSwiping and leaves
                // the gesture to onFling.
                if (Math.abs(speed) < minVelocity) {
                    isSwiping = true;
                    onSwipeUpdate(event, false);
                } else {

                    isSwiping = false;
                }

            } else {
                // Leaving the tracked zone ends the drag with no end update here; the end update
                // comes on ACTION_UP with a null event.
                if (isSwiping) {

                    isSwiping = false;
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ending an active drag returns before the detector sees ACTION_UP, so no fling or tap
            // fires for that gesture.
            if (isSwiping) {
                isSwiping = false;
                onSwipeUpdate(event, true);
                return false;
            } else {
                onSwipeUpdate(null, true);
                isSwiping = false;
            }
        }

        return gestureDetector.onTouchEvent(event);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTapAction();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The detector reports the down event as handled only when no drag is in progress.
            return !isSwiping;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongPressAction();
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTapAction();
            return super.onSingleTapConfirmed(e);
        }

        /**
         * Distance in pixels and speed in pixels per second, both measured in the view's own
         * coordinates.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The dominant axis decides. Example: diffX 150, diffY -40 and velocityX 900 is a
                // right fling, unless a slow drag is active.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            if (isSwiping) {
                                return false;
                            } else {
                                onSwipeRight();
                                onSwipeUpdate(null, true);
                            }
                        } else {
                            if (isSwiping) {
                                return false;
                            } else {
                                onSwipeLeft();
                                onSwipeUpdate(null, true);
                            }
                        }
                    }
                } else {
                    // Vertical flings fire even during a drag. An up fling sends no end update.
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                            onSwipeUpdate(null, true);
                        } else {
                            onSwipeUp();
                        }
                        return false;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        }

    }
}
