/*
 * Saves bitmaps into the app cache directory and reaches the context through MyApplication's
 * static instance.
 */
package com.melsanex.worthwatch.utils;

import android.graphics.Bitmap;

import com.melsanex.worthwatch.ui.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {

    /**
     * 把图片以 JPEG 存进缓存目录，返回文件
     */
    public static File saveBitmap(Bitmap bitmap) throws IOException {
        // The name carries the current time in milliseconds, so calls made in different
        // milliseconds get different files.
        File file = new File(MyApplication.getMyApplication().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closed in finally so the stream is released even if compress throws.
            out.close();
        }
        return file;
    }
}
