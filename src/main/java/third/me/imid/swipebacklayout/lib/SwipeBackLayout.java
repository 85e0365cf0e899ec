/*
 * Lets a swipe from the left edge drag the first child to the right and, past a fixed fraction of
 * the width, finish the activity. onInterceptTouchEvent arms tracking on a down event inside the
 * edge band and claims the gesture once the finger has moved right by more than the touch slop.
 * onTouchEvent then moves the child and decides on release. The two methods share mTracking and
 * mDownX: mDownX is recorded on ACTION_DOWN, and mTracking is cleared on release or cancel.
 */
package third.me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; a drag that starts at the left edge slides the content to the
 * right, and a release past a third of the width slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * The fraction of the width a release must pass to finish: on a 1080-pixel-wide layout, a drag
     * beyond 324 pixels finishes the activity.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;

    private final Activity mActivity;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private boolean mEnable = true;
    private boolean mTracking;
    private float mDownX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        // 20 dp in pixels; at density 3 the edge band is 60 pixels wide.
        mEdgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    private View getContentView() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking is decided once per gesture, from where the finger first lands.
                mTracking = mEnable && ev.getX() < mEdgeSize;
                mDownX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only rightward movement counts, so a leftward or purely vertical move never
                // takes the gesture from the child.
                return mTracking && ev.getX() - mDownX > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Untracked gestures and an empty layout fall back to normal FrameLayout handling.
        if (!mTracking || getContentView() == null) return super.onTouchEvent(ev);
        // Clamped at zero, so dragging back past the start point leaves the content at rest
        // instead of moving it left.
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getContentView().setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                // A cancel always springs back, even past the threshold; only a real release can
                // finish the activity.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() * FINISH_THRESHOLD) {
                    scrollToFinishActivity();
                } else {
                    getContentView().animate().translationX(0).start();
                }
                break;
        }
        return true;
    }

    /**
     * Scroll out contentView and finish the activity
     */
    public void scrollToFinishActivity() {
        View content = getContentView();
        // With no child there is nothing to animate, so the activity finishes at once.
        if (content == null) {
            mActivity.finish();
            return;
        }
        content.animate().translationX(getWidth()).withEndAction(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
                // Zero animations suppress the window transition, since the content has already
                // slid out.
                mActivity.overridePendingTransition(0, 0);
            }
        }).start();
    }
}
