/*
 * Reads the default display's metrics through the activity's window manager and returns their
 * width in pixels, which the player uses for its portrait height.
 */
package com.player.library.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SuperPlayerUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
