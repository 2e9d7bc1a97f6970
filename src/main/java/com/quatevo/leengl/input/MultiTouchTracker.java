/*
 * Watches one drag for rapid back-and-forth movement and reports it as a scale gesture. The
 * detector calls startTracking on finger down, trackEvent on each scroll event and reset on finger
 * up, and between those calls the tracker keeps the previous point, the last direction and running
 * sums. Each time the motion reverses, the reversal point goes alternately into a right or a left
 * sum. From the second reversal on, the listener gets the count, the mean stroke length and the
 * midpoint of the two averages. A pause longer than the double-tap timeout ends tracking.
 */
package com.quatevo.leengl.input;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quatevo.leengl.util.Point2;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.util2.MathUtils;

public class MultiTouchTracker {
    private boolean tracking = false;
    private Vector2 previousPoint = new Vector2();
    private Vector2 currentPoint = new Vector2();
    private Point2 lastDirection = new Point2();
    private int touchSlop;
    /**
     * Flips between 1 and -1 after every recorded reversal, so consecutive samples always land in
     * opposite sums; reset leaves it alone, so a new gesture may start on either side.
     */
    private int lastSign = 1;
    private ScaleListener listener;
    private float lastDistance = 0;
    private long lastTime = 0;

    private Vector2 rightSum = new Vector2(0, 0);
    private Vector2 leftSum = new Vector2(0, 0);
    private int rightCount;
    private int leftCount;
    private int pointCount = 0;
    private float totalDistance = 0;

    public MultiTouchTracker(Context context, ScaleListener listener) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        this.listener = listener;
    }

    private void accumulateSample(Vector2 p, int sign) {
        pointCount++;

        if (sign > 0) {
            rightCount++;
            this.rightSum.x += p.x;
            this.rightSum.y += p.y;
        } else {
            leftCount++;
            this.leftSum.x += p.x;
            this.leftSum.y += p.y;
        }

        // Because the signs alternate, two samples guarantee both counts are at least one before
        // the divisions below; reversals at (100,50) and (300,50) give averages 100 and 300 and
        // the center (200,50).
        if (pointCount >= 2) {
            if (this.listener != null) {
                float rightX = this.rightSum.x / rightCount;
                float rightY = this.rightSum.y / rightCount;
                float leftX = this.leftSum.x / leftCount;
                float leftY = this.leftSum.y / leftCount;
                this.listener.onScale(pointCount, totalDistance / pointCount, new Vector2((rightX + leftX) / 2.0f, (rightY + leftY) / 2.0f));
            }
        }
    }

    /**
     * Does nothing unless tracking, so repeated up events send onScaleEnd at most once per
     * gesture.
     */
    public void reset() {
        if (!tracking) {
            return;
        }

        // onScaleEnd is sent once any reversal was counted, even when no onScale was sent, since
        // that needs two.
        if (this.listener != null && pointCount >= 1) {
            this.listener.onScaleEnd();
        }

        tracking = false;
        pointCount = 0;
        totalDistance = 0.0f;
        rightCount = 0;
        leftCount = 0;
        this.rightSum.set(0, 0);
        this.leftSum.set(0, 0);
    }

    public void startTracking(float startX, float startY) {
        this.previousPoint.set(startX, startY);
        tracking = true;
        lastTime = SystemClock.uptimeMillis();
    }

    public void trackEvent(MotionEvent event) {
        if (!tracking) {
            return;
        }

        long now = SystemClock.uptimeMillis();

        // tracking becomes false inside reset, so later events are ignored until the next
        // startTracking.
        if (now - lastTime > ViewConfiguration.getDoubleTapTimeout()) {
            reset();
            return;
        }

        currentPoint.set(event.getX(), event.getY());


        float dist = currentPoint.distanceTo(previousPoint);
        // Moves shorter than touchSlop, and the first move after a zero-length one, are neither
        // counted nor used as a direction.
        if (lastDistance != 0 && !(dist < touchSlop)) {
            Point2 direction = MathUtils.subtract(currentPoint, previousPoint);
            direction = MathUtils.normalize(direction);
            // The vector points from the current point back to the previous one, but only signs
            // are compared, so a reversal is any axis whose sign flips; the starting zero
            // direction never counts as one.
            if (direction.x * lastDirection.x < 0 || direction.y * lastDirection.y < 0) {
                accumulateSample(currentPoint, lastSign);
                lastSign *= -1;
            }

            lastDirection.set(direction);

            totalDistance += dist;
        }

        lastDistance = dist;

        this.previousPoint.set(currentPoint);
        lastTime = now;
    }
}
