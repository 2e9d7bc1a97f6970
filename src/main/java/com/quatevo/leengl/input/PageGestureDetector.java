/*
 * Turns touch input into paged horizontal scrolling and posts gesture callbacks to the GL thread
 * of a GLSurfaceView. Touch events enter through handleTouchEvent, which passes them to a platform
 * GestureDetector whose callbacks land in the overrides here, and to a MultiTouchTracker whose
 * scale reports come back through onScale and onScaleEnd. Each notification is wrapped in a small
 * runnable and queued on the view, where it reads the current listener through the synchronized
 * getters. Paging runs only when enabled is explicitly false: drags and flings drive an
 * OverScroller inside the window from minScroll to rightEdge, and updateScroll returns the
 * position as a fraction of maxScroll.
 */
package com.quatevo.leengl.input;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.quatevo.leengl.util.Vector2;

public class PageGestureDetector extends GestureDetector.SimpleOnGestureListener implements ScaleListener {

    private OverScroller scroller;
    private GestureDetector detector;

    /**
     * pageWidth is the display width in pixels; maxScroll, minScroll and rightEdge are pixel
     * scroll positions, with rightEdge normally one page past minScroll, marking the page window a
     * drag or fling may move in.
     */
    private int pageWidth;
    private int maxScroll;
    private int minScroll;
    private int rightEdge;
    private int scrollX;
    /**
     * null or true leaves the offset to setPageOffset; only false turns on the scroller-driven
     * paging.
     */
    private Boolean enabled = null;

    private MultiTouchTracker multiTouch;

    private final int maxFlingVelocity = 3000;
    private final int overscrollDistance = 30;
    private int pageCount = -1;
    /**
     * Page window recorded at the last scroll or fling event; a tap notification is posted only
     * when both bounds differ from the current ones.
     */
    private int lastMinScroll = -1;
    private int lastRightEdge = -1;

    private float pageOffset = 0.5f;
    private boolean scrolling = false;
    /**
     * x of the down event of the current drag, compared with the up position to pick the snap
     * direction.
     */
    private float downX = -1;
    private float lastOffset = -1;

    private GLSurfaceView view;
    private GestureListener listener;
    private ScaleListener scaleListener;
    private TapListener tapListener;

    public PageGestureDetector(GLSurfaceView view) {
        Context context = view.getContext();
        initPageMetrics(context);
        initDetectors(context);

        this.view = view;
    }

    /**
     * Starts on the middle page: with width 1080 and five pages, maxScroll is 4320, the middle
     * page is 2, minScroll and scrollX are 2160, rightEdge is 3240 and the offset is 0.5.
     * pageWidth must be set before setPageCount, which derives maxScroll from it.
     */
    private void initPageMetrics(Context context) {
        pageWidth = context.getResources().getDisplayMetrics().widthPixels;
        setPageCount(5);
        int middlePage = (pageCount / 2);
        minScroll = pageWidth * middlePage;
        rightEdge = minScroll + pageWidth;
        scrollX = minScroll;

        this.pageOffset = ((float) scrollX / (float) maxScroll);
    }

    private void clampScroll(int scroll) {
        // step back page by page from the last page until the scroll position is reached
        minScroll = maxScroll - pageWidth;
        // With width 1000 and maxScroll 4000, scroll 2500 starts at 3000, steps to 2000 and stops,
        // giving the window 2000 to 3000; the loop guard and the check below keep minScroll from
        // going negative.
        while (scroll < minScroll && minScroll > 0) {
            minScroll -= pageWidth;
        }

        if (minScroll < 0) {
            minScroll = 0;
        }

        rightEdge = minScroll + pageWidth;
    }

    private void initDetectors(Context context) {
        detector = new GestureDetector(context, this);
        scroller = new OverScroller(context);
        multiTouch = new MultiTouchTracker(context, this);
    }

    /**
     * Synchronized because the setters may run on another thread while the queued runnables read
     * these on the GL thread.
     */
    synchronized final GestureListener getListener() {
        return listener;
    }

    synchronized final TapListener getTapListener() {
        return tapListener;
    }

    synchronized final ScaleListener getScaleListener() {
        return scaleListener;
    }

    private synchronized GLSurfaceView getView() {
        return view;
    }

    /**
     * Each notify method posts to the view's GL thread; the runnable looks up its listener when it
     * runs, so a listener replaced in between receives the event.
     */
    protected void notifyTap() {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new TapRunnable(this));

    }

    protected void notifyFling(float x, float y) {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new FlingRunnable(this, x, y));
    }

    protected void notifyPinch(float x, float y, float pressure) {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new PinchRunnable(this, x, y, pressure));
    }

    /**
     * One page gets maxScroll equal to one page width and a fixed 0.5 offset; otherwise maxScroll
     * spans count minus one pages, so width 1000 and count 3 give 2000, and the position and
     * window are pulled back if they now lie past it.
     */
    public void setPageCount(int count) {
        this.pageCount = count;
        if (count == 1) {
            this.maxScroll = pageWidth;
            setPageOffset(0.5f, 0);
        } else {
            maxScroll = (pageCount - 1) * pageWidth;
            if (scrollX > maxScroll || minScroll > maxScroll) {
                scrollX = maxScroll;
                minScroll = maxScroll;
                rightEdge = scrollX + pageWidth;
            }
        }
    }

    @Override
    public void onScale(int pointers, float distance, Vector2 center) {
        notifyScale(pointers, distance, center);
    }

    protected void notifyScale(int pointers, float distance, Vector2 center) {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new ScaleRunnable(this, pointers, distance, center));
    }

    public void handleTouchEvent(MotionEvent event) {
        // Pinch notifications carry the coordinates and pressure of the pointer that went down,
        // found through the action index.
        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN) || (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)) {
            final int pointerIndex = event.getActionIndex();
            notifyPinch(event.getX(pointerIndex), event.getY(pointerIndex), event.getPressure(pointerIndex));
        }

        // Any lifting pointer ends multi-touch tracking before the scroll notification with its
        // coordinates is posted.
        if ((event.getActionMasked() == MotionEvent.ACTION_UP) || (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)) {
            handleTouchUp(event);
            final int pointerIndex = event.getActionIndex();
            notifyScroll(event.getX(pointerIndex), event.getY(pointerIndex));
        }

        // onFling returns true in paging mode, so a release the detector turns into a fling never
        // reaches the snap below.
        if (detector.onTouchEvent(event)) {
            return;
        }

        if (enabled == null || enabled || pageCount == 1) {
            return;
        }

        // A drag released without a fling snaps to a window bound; dx is positive when the finger
        // moved right, and half a page, by integer division, decides between the near and far
        // bound. With width 1000, dx 600 goes to minScroll and dx 300 to rightEdge.
        if (event.getAction() == MotionEvent.ACTION_UP && scrolling) {
            float dx = event.getX() - downX;
            scrolling = false;

            if (dx > 0) {
                // Already at the very start with no earlier page, so no snap is started.
                if (scrollX == 0 && minScroll == 0) {
                    return;
                }

                if (Math.abs(dx) >= pageWidth / 2) {
                    scroller.startScroll(scrollX, 0, minScroll - scrollX, 0);
                } else {
                    scroller.startScroll(scrollX, 0, rightEdge - scrollX, 0);
                }
            }

            if (dx < 0) {
                // Already at the very end, so no snap is started.
                if (scrollX == maxScroll && rightEdge == maxScroll) {
                    return;
                }

                if (Math.abs(dx) >= pageWidth / 2) {
                    scroller.startScroll(scrollX, 0, rightEdge - scrollX, 0);
                } else {
                    scroller.startScroll(scrollX, 0, minScroll - scrollX, 0);
                }
            }

            // Posts a tap only if both window bounds changed since the last scroll event recorded
            // them.
            if (lastMinScroll != minScroll && lastRightEdge != rightEdge) {
                notifyTap();
            }
        }
    }

    public synchronized void setTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    public synchronized void setScaleListener(ScaleListener listener) {
        this.scaleListener = listener;
    }

    public synchronized void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onScaleEnd() {
        notifyScaleEnd();
    }

    protected void notifyPressDown(float x, float y) {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new PressRunnable(this, x, y));
    }

    protected void notifyScaleEnd() {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new ScaleEndRunnable(this));
    }

    /**
     * Ends multi-touch tracking, which posts onScaleEnd if a reversal was counted; the result is
     * always false.
     */
    public boolean handleTouchUp(MotionEvent event) {
        multiTouch.reset();

        return false;
    }

    protected void notifyScrollEnd(float x, float y) {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new ScrollEndRunnable(this, x, y));
    }

    /**
     * Outside paging mode this just returns the last offset set. In paging mode it advances the
     * scroller, so currX 2500 with maxScroll 4000 gives 0.625, and during a drag the window is
     * re-derived from the new position so the snap in handleTouchEvent uses it.
     */
    public float updateScroll() {
        if (enabled == null || enabled) {
            return pageOffset;
        }

        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            this.pageOffset = (float) scroller.getCurrX() / (float) maxScroll;
            if (scrolling) {
                clampScroll(scrollX);
            }
        }
        return pageOffset;
    }

    protected void notifyScroll(float x, float y) {
        final GLSurfaceView view = getView();
        if (view == null) {
            return;
        }

        view.queueEvent(new ScrollRunnable(this, x, y));
    }

    /**
     * Stores an offset in 0 to 1 and posts a tap when it has moved at least threshold since the
     * last notified value; the first accepted call only records a baseline. The 0.0001 subtraction
     * means a step exactly equal to threshold does not count: from 0.5 to 0.75, threshold 0.25
     * gives 0.2499 and no tap, while threshold 0.2 posts one.
     */
    public void setPageOffset(float pageOffset, float threshold) {
        if (enabled != null && !enabled) {
            return;
        }

        if (pageOffset < 0 || pageOffset > 1) {
            return;
        }
        this.pageOffset = pageOffset;

        if (lastOffset == -1) {
            lastOffset = this.pageOffset;
            return;
        }

        float delta = Math.abs(this.pageOffset - lastOffset);
        delta -= 0.0001f;
        if (delta >= threshold) {
            lastOffset = this.pageOffset;
            notifyTap();
        }
    }

    /**
     * A double tap reaches the listener as onFling at the tap position.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        notifyFling(event.getX(), event.getY());

        return true;
    }

    /**
     * Every down starts multi-touch tracking. In paging mode a running scroll is stopped where it
     * is and the window re-derived from that position; returning true marks the down as handled.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        multiTouch.startTracking(event.getX(), event.getY());

        if (enabled != null && !enabled) {
            if (!scroller.isFinished()) {
                scrollX = scroller.getCurrX();
                clampScroll(scrollX);
                scroller.forceFinished(true);
            }

            return true;
        }

        return false;
    }

    /**
     * Flings always move at least maxFlingVelocity, opposite in sign to velocityX: -1000 becomes
     * 3000, -5000 becomes 5000 and 0 becomes -3000. The lower bound reaches one page back when
     * scrollX sits on minScroll, and overscroll is allowed only at the outer ends.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (enabled != null && !enabled && pageCount != 1) {
            scrolling = false;
            int min = minScroll;
            if (scrollX == minScroll) {
                if (minScroll > 0) {
                    min -= pageWidth;
                }
            }

            int over = minScroll == 0 && velocityX > 0  || rightEdge == maxScroll && velocityX < 0 ? overscrollDistance : 0;
            int velX = velocityX < 0 ? maxFlingVelocity : -maxFlingVelocity;
            if (Math.abs(velocityX) > maxFlingVelocity) {
                velX = Math.round(velocityX) * -1;
            }

            scroller.fling(scrollX, 0, velX, 0, min, rightEdge, 0, 0, over, 0);
            // The window follows the fling's end point unless that is at or past maxScroll.
            if (scroller.getFinalX() < maxScroll) {
                minScroll = scroller.getFinalX();
                rightEdge = minScroll + pageWidth;
            }

            if (lastMinScroll != minScroll && lastRightEdge != rightEdge) {
                notifyTap();
            }

            // Recorded so the next fling or snap compares against this window.
            lastMinScroll = minScroll;
            lastRightEdge = rightEdge;

            return true;
        }
        return false;
    }

    /**
     * Posts onScrollEnd with the current point on every drag event and feeds the event to the
     * multi-touch tracker. In paging mode distanceX is positive when the finger moves left, so
     * scrollX grows; a move is applied only if it stays inside the window, extended one page back
     * when at its left bound.
     */
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        if (multiTouch == null || event1 == null || event2 == null) {
            return false;
        }

        notifyScrollEnd(event2.getX(), event2.getY());
        multiTouch.trackEvent(event2);

        if (enabled != null && !enabled && pageCount != 1) {
            downX = event1.getX();
            lastMinScroll = minScroll;
            lastRightEdge = rightEdge;

            int min = minScroll;

            if (scrollX == minScroll) {
                if (minScroll > 0) {
                    min -= pageWidth;
                }
            }

            if (scrollX + distanceX >= min && scrollX + distanceX <= rightEdge) {
                // Zero duration, so the next updateScroll jumps straight to the new position.
                scroller.startScroll(scrollX, 0, Math.round(distanceX), 0, 0);
            }
            scrolling = true;

            return true;
        }

        return false;
    }

    /**
     * A confirmed single tap reaches the listener as onDown.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        notifyPressDown(event.getX(), event.getY());
        return true;
    }
}
