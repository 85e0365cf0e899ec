/*
 * Tests the splash screen against the server from ServerTestBase. The first test checks the
 * launcher intent, then steps the clock one second at a time to read the skip label's countdown.
 * It checks that MainActivity starts only when the countdown ends, and then reads the first seeded
 * titles from the home grid. The second test checks full-screen layout, the device record the
 * server receives, and that a skip tap starts the home screen exactly once. The third checks that
 * back followed by teardown stops the countdown from starting anything.
 */
package com.melsanex.worthwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.worthwatch.ui.main.MainActivity;
import com.melsanex.worthwatch.ui.main.SplashActivity;
import com.melsanex.worthwatch.utils.PhoneInformationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ServerTestBase {

    @Test
    public void launcherCountsDownThenHomeShowsSeedTitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher activity must be SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView skip = splash.findViewById(R.id.jump_tx);
        List<String> labels = new ArrayList<>();
        labels.add(skip.getText().toString());
        // The label is read once at start and once after each of three one-second steps, giving
        // four readings.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            labels.add(skip.getText().toString());
        }
        assertEquals("[跳过 4 s, 跳过 3 s, 跳过 2 s, 跳过 1 s]", labels.toString());
        // Three seconds in, nothing has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Two more seconds end the countdown. The label stays at its last value while MainActivity
        // is started and the splash finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("跳过 1 s", skip.getText().toString());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView grid = main.findViewById(android.R.id.list);
        // The grid must have child views because shownTexts reads laid-out views, not the adapter.
        TestSupport.waitUntil(() -> grid.getChildCount() > 0);
        List<String> texts = TestSupport.shownTexts(grid);
        // Only the first five texts are compared; the grid shows more after them.
        assertEquals("[雨夜追车, 天台上的告白, 古堡密室, 赛道最后一圈, 厨房里的决斗]", texts.subList(0, 5).toString());
    }

    @Test
    public void skipTapOpensHomeOnceAndDeviceRecordReachesServer() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, splash.getRootBarRl().getVisibility());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Exactly one device record must reach the server while the splash screen is open.
        TestSupport.waitUntil(() -> server.userRecords().size() == 1);
        Map<String, Object> record = server.userRecords().get(0);
        assertEquals(PhoneInformationUtil.getUUID(), record.get("token"));
        assertEquals(BuildConfig.VERSION_NAME, record.get("version"));
        assertTrue(record.containsKey("net_type"));
        assertEquals("", record.get("cookie_header"));

        splash.findViewById(R.id.jump_tx).performClick();
        // The tap starts MainActivity at once, without waiting for the countdown.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten more seconds run past the end of the countdown, and no second start appears.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringTheCountdownOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back, then a full teardown. The ten-second idle that follows covers the rest of the
        // countdown.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
