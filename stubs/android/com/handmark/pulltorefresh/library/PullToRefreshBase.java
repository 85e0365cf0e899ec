// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh), which no registry serves:
// only the members the app calls. A drag that starts with the list at one end and pulls past it
// calls the listener for that end, when the mode allows it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Hosts the view from createRefreshableView; a touch that ends over 48dp past its down point,
 * starting at that end of the view and allowed by the mode, fires the listener once until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private static final int PULL_DISTANCE_DP = 48;

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2 mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mAtStart;
    private boolean mAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        // Unlike the library, no header or footer loading view is added, so pulling shows nothing.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        mListener = listener;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mAtStart = !mRefreshableView.canScrollVertically(-1);
                mAtEnd = !mRefreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (!mRefreshing && mListener != null) {
                    if (dy > distance && mAtStart && mMode.permitsPullFromStart()) {
                        mRefreshing = true;
                        mListener.onPullDownToRefresh(this);
                    } else if (-dy > distance && mAtEnd && mMode.permitsPullFromEnd()) {
                        mRefreshing = true;
                        mListener.onPullUpToRefresh(this);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
