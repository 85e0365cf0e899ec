/*
 * Checks the personal screen against the per-test server from ServerTestBase. The night-mode test
 * flips the switch and checks three effects: the saved preference, exactly one ChangModelEvent on
 * the default EventBus, and new colours on an already open MainActivity and on the personal
 * screen. A personal screen opened afterwards must start in night mode without posting another
 * event. The second test taps each row in turn, checks which activity it starts, and then reads
 * the labels on the about screen.
 */
package com.melsanex.worthwatch;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.melsanex.worthwatch.baselibs.utils.PreferenceUtils;
import com.melsanex.worthwatch.baselibs.widget.switchbutton.SwitchButton;
import com.melsanex.worthwatch.event.ChangModelEvent;
import com.melsanex.worthwatch.ui.base.MyActivity;
import com.melsanex.worthwatch.ui.main.MainActivity;
import com.melsanex.worthwatch.ui.personal.AboutActivity;
import com.melsanex.worthwatch.ui.personal.BrowseRecordActivity;
import com.melsanex.worthwatch.ui.personal.MyCreateVideoActivty;
import com.melsanex.worthwatch.ui.personal.PersonalActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends ServerTestBase {
    /**
     * Collects events posted while this test object is registered on the default EventBus, which
     * happens only inside the night-mode test.
     */
    private final List<ChangModelEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ChangModelEvent event) {
        events.add(event);
    }

    private static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    /**
     * Assumes the root container's background is a ColorDrawable; any other drawable type would
     * throw ClassCastException.
     */
    private static int background(MyActivity activity) {
        return ((ColorDrawable) activity.getRootContentLl().getBackground()).getColor();
    }

    @Test
    public void nightSwitchIsSavedAndRecoloursOpenScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        SwitchButton modeSwitch = personal.findViewById(R.id.personal_model_sb);
        assertFalse(modeSwitch.isChecked());
        assertEquals(color(main, R.color.color_day_bg), background(main));
        // Registration comes after the day-mode checks, so only events posted from the switch
        // onward are counted.
        EventBus.getDefault().register(this);

        modeSwitch.performClick();
        assertTrue(PreferenceUtils.getBoolPreference(personal, "model_tag"));
        // A single click must produce exactly one event, and MainActivity must have recoloured
        // itself from it.
        assertEquals(1, events.size());
        assertEquals(color(main, R.color.color_night_tx), main.colorTX);
        assertEquals(color(main, R.color.color_night_bg), background(main));
        assertEquals(color(main, R.color.color_night_tx), ((TextView) personal.findViewById(R.id.personal_about_tv)).getCurrentTextColor());

        // Built after the switch was saved, this screen must read the stored preference. The event
        // count stays at 1, which shows that opening a screen does not post.
        PersonalActivity reopened = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertTrue(((SwitchButton) reopened.findViewById(R.id.personal_model_sb)).isChecked());
        assertEquals(color(main, R.color.color_night_bg), background(reopened));
        assertEquals(1, events.size());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void rowsOpenHistoryOwnVideosAndAbout() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Rows and expected screens are paired by index, so both arrays must keep the same length
        // and order.
        int[] rows = {R.id.personal_browse_record_tv, R.id.personal_myvideo_tv, R.id.personal_about_tv};
        Class<?>[] screens = {BrowseRecordActivity.class, MyCreateVideoActivty.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            shadowOf(getMainLooper()).idle(); // ButterKnife takes one tap a frame
            personal.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own tap.
            assertEquals(screens[i].getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("WorthWatch", ((TextView) about.findViewById(R.id.about_name_tx)).getText().toString());
        // The expected version label is built from BuildConfig.VERSION_NAME, so it follows the
        // build's version.
        assertEquals("版本 " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.about_version_tx)).getText().toString());
    }
}
