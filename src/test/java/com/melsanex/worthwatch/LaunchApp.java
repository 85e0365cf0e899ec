/*
 * Walks the app from its manifest launcher entry to the home grid under Robolectric, with a local
 * VideoServer running for the whole walk. launch() builds each activity through start() and
 * advances the main looper one second at a time. After each step it either follows the intent the
 * current activity started or prints the current screen again. It stops only once a MainActivity
 * has been built. It then waits for the grid adapter to fill and prints the final screen.
 */
package com.melsanex.worthwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;


import com.melsanex.worthwatch.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import videoserver.VideoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): starts the server stand-in, launches the manifest's launcher activity as
 * Android would, lets the splash countdown run, follows each activity the app starts and prints
 * the screens with the texts they show.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The server is started before any activity is built, so the first screen's requests can
        // reach it. The finally block stops it even when a wait times out.
        VideoServer server = new VideoServer().start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage resolves the activity that the manifest marks as MAIN and
            // LAUNCHER.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = start(intent);
            print(activity);
            // There is no step limit: the loop ends only when a started intent names a
            // MainActivity.
            while (!(activity instanceof MainActivity)) {
                // Advancing the clock by a whole second lets delayed tasks posted by the screen
                // run, such as a countdown's ticks.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = start(next);
                } else {
                    // When nothing new has started, the same screen is printed again, so each
                    // tick's changed labels show up in the output.
                    print(activity);
                }
            }
            final RecyclerView grid = activity.findViewById(android.R.id.list);
            // The wait polls until at least one item has arrived from the server, or throws after
            // about ten seconds of real time.
            TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
            print(activity);
        } finally {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The class named in the intent is loaded by reflection. asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before it is returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static void print(Activity activity) {
        // Only visible TextViews with non-empty text are listed, in layout order.
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + TestSupport.shownTexts(activity.getWindow().getDecorView()));
    }
}
