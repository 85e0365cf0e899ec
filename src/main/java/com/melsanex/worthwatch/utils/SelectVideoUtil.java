/*
 * Turns a picked video into a file path, a stored thumbnail path or a decoded frame. Most of the
 * work is MediaStore queries whose first value firstString reads.
 */
package com.melsanex.worthwatch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Description: 从选择视频的结果里取出文件路径和缩略图
 */
public class SelectVideoUtil {

    public static Uri geturi(Activity activity, Intent data) {
        return data.getData();
    }

    /**
     * content:// 地址在媒体库里对应的文件路径
     */
    public static String getPath(Activity activity, Uri uri) {
        // Returns null when the resolver gives no cursor or the uri has no matching row.
        return firstString(activity.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null));
    }

    /**
     * 媒体库里这个视频已有的缩略图路径，没有时为 null
     */
    public static String queryVideoThumbnailByPath(Context context, String path) {
        // Two lookups: first the video's _ID by its file path, then the thumbnail row whose
        // VIDEO_ID matches it. A miss at either step gives null.
        String videoId = firstString(context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null));
        if (videoId == null) return null;
        return firstString(context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?", new String[]{videoId}, null));
    }

    /**
     * Reads column 0 of the first row, or returns null when there is no cursor or no rows, and
     * closes the cursor in every case.
     */
    private static String firstString(Cursor cursor) {
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // With no time given, the retriever chooses the frame itself; it returns null if no
            // frame can be decoded.
            return retriever.getFrameAtTime();
        } finally {
            try {
                // Errors from release are swallowed so they do not replace the returned frame or
                // an earlier exception.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
