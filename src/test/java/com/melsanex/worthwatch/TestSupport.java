package com.melsanex.worthwatch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Helpers for tests and the start: waiting for the app's HTTP callbacks, reading a screen. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, its clock going on as the real one does, until the condition holds (the
     * HTTP callbacks arrive from OkHttp's threads).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 10 s limit is on wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper clock moves 10 ms per pass so delayed tasks run. The sleep gives OkHttp's
            // threads time to post their callbacks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            // Checked after the idle, so waitUntil(() -> true) drains posted callbacks once.
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** A finger drag down (dy > 0) or up (dy < 0) across the middle of a view, as a user pulls a list. */
    public static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        // Upward drags start at three quarters of the height and downward ones at a quarter, so a
        // move of up to half the height stays inside. For example, height 800 and dy -400 go from
        // 600 to 200.
        float y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One move halfway, with 50 ms between events.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone subtrees are skipped whole, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
