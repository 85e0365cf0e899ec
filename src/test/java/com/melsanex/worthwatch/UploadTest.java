package com.melsanex.worthwatch;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.worthwatch.adapters.MyCreateVideoAdapter;
import com.melsanex.worthwatch.ui.main.UploadActivity;
import com.melsanex.worthwatch.ui.personal.MyCreateVideoActivty;
import com.melsanex.worthwatch.ui.player.ScreenPlayerListActivity;
import com.melsanex.worthwatch.utils.CommonUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends ServerTestBase {
    /**
     * The upload must store exactly these bytes, read back from the server afterwards. The preview
     * comes from a registered frame, so the bytes need not be a real video.
     */
    private static final byte[] CLIP = "not really a video, but bytes to store".getBytes();

    private UploadActivity openUpload(boolean permitted) {
        // Without the grant, the screen is expected to show an alert instead of the picker.
        if (permitted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(UploadActivity.class).setup().get();
    }

    private static File file(String name, byte[] content) throws Exception {
        // Files are written to the app's cache directory, and their path is the key for the
        // registered frame.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // ShadowMediaMetadataRetriever returns this 16x9 bitmap for the path at time 1, giving the
        // screen a preview without decoding the file.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** The media store as the picker's content:// answers reach it: video 7 is the clip. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance; the test sets the path before
         * registering.
         */
        static String clipPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses the caller's projection but fills a single value, so the query is
            // expected to ask for one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs ending in "/video/media/7" return a row; all others return an empty
            // cursor.
            if (uri.getPath().endsWith("/video/media/7")) cursor.addRow(new Object[]{clipPath});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void pick(UploadActivity upload, File file) {
        pick(upload, Uri.fromFile(file));
    }

    /** Taps the pick area and answers the video picker with the address. */
    private static void pick(UploadActivity upload, Uri video) {
        shadowOf(getMainLooper()).idle(); // ButterKnife takes one tap a frame
        upload.findViewById(R.id.upload_video_ll).performClick();
        // Taking the picker intent here clears it, so later getNextStartedActivity checks see only
        // newer starts.
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // receiveResult delivers RESULT_OK and the URI to the screen, as if the picker had
        // answered.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
    }

    private static void fill(UploadActivity upload, String title, String name, String source) {
        ((EditText) upload.findViewById(R.id.upload_video_title_et)).setText(title);
        ((EditText) upload.findViewById(R.id.upload_video_name_et)).setText(name);
        ((EditText) upload.findViewById(R.id.upload_video_url_et)).setText(source);
    }

    @Test
    public void pickedVideoIsUploadedAndListedAsOwn() throws Exception {
        MyCreateVideoActivty mine = Robolectric.buildActivity(MyCreateVideoActivty.class).setup().get();
        // The right bar button on the own-videos screen must open the upload screen.
        mine.getBarRightRl().performClick();
        assertEquals(UploadActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        UploadActivity upload = openUpload(true);
        MediaStoreProvider.clipPath = file("clip.mp4", CLIP).getPath();
        // Registered under the "media" authority, so the content URI picked next resolves to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        pick(upload, Uri.parse("content://media/external/video/media/7"));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_video_iv).getVisibility());
        fill(upload, "精彩一刻", "某部电影", "http://www.video-service.example/films/new");
        upload.getBarRightRl().performClick();
        // The screen finishes only after a successful upload.
        TestSupport.waitUntil(upload::isFinishing);
        assertEquals("投稿成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());

        MyCreateVideoActivty listed = Robolectric.buildActivity(MyCreateVideoActivty.class).setup().get();
        RecyclerView list = listed.findViewById(android.R.id.list);
        MyCreateVideoAdapter adapter = (MyCreateVideoAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals("精彩一刻", adapter.getItemData(0).getTitle());
        assertTrue(adapter.getItemData(0).getUrl().endsWith(".mp4"));
        // The stored clip is fetched from the server by the returned file name and must match CLIP
        // byte for byte.
        try (InputStream stored = new URL(CommonUrl.VideoUrl + adapter.getItemData(0).getUrl()).openStream()) {
            assertArrayEquals(CLIP, stored.readAllBytes());
        }
        // The thumbnail address must give at least one byte, since read() returns -1 only at end
        // of stream.
        assertTrue(new URL(CommonUrl.ImageUrl + adapter.getItemData(0).getImg()).openStream().read() >= 0);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        // Tapping an own video must open the player list.
        list.getChildAt(0).performClick();
        assertEquals(ScreenPlayerListActivity.class.getName(), shadowOf(listed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inputIsCheckedInOrder() throws Exception {
        UploadActivity upload = openUpload(true);
        upload.getBarRightRl().performClick();
        assertEquals("请选择一个视频", ShadowToast.getTextOfLatestToast());

        File big = file("big.mp4", CLIP);
        try (RandomAccessFile sized = new RandomAccessFile(big, "rw")) {
            // 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte over the 10 MiB limit.
            sized.setLength(10 * 1024 * 1024 + 1);
        }
        pick(upload, big);
        // All the text is valid, so only the size can fail.
        fill(upload, "t", "n", "s");
        upload.getBarRightRl().performClick();
        assertEquals("所选视频文件不能大于10M", ShadowToast.getTextOfLatestToast());

        pick(upload, file("small.mp4", CLIP));
        // Each step fills one more field, so the next check in line fails.
        String[][] inputs = {{"", "", ""}, {"t", "", ""}, {"t", "n", ""}};
        String[] messages = {"请输入标题", "请输入片名", "请输入完整影片地址"};
        for (int i = 0; i < inputs.length; i++) {
            fill(upload, inputs[i][0], inputs[i][1], inputs[i][2]);
            upload.getBarRightRl().performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // No failed attempt may close the screen.
        assertFalse(upload.isFinishing());
    }

    @Test
    public void otherFormatsAndMissingFilesAreRefused() throws Exception {
        UploadActivity upload = openUpload(true);
        fill(upload, "t", "n", "s");
        // A good pick comes first, so the refused pick must clear it, as the next toast shows.
        pick(upload, file("first.mp4", CLIP)); // a refused pick replaces a good one
        pick(upload, file("clip.avi", CLIP));
        assertEquals("目前只支持上传格式为.mp4的视频，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, upload.findViewById(R.id.upload_video_iv).getVisibility());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_video_tx).getVisibility());
        upload.getBarRightRl().performClick();
        assertEquals("请选择一个视频", ShadowToast.getTextOfLatestToast());

        pick(upload, file("second.mp4", CLIP));
        // This file is never written, so the pick names a file that does not exist.
        pick(upload, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4"));
        assertEquals("选择的视频文件不存在", ShadowToast.getTextOfLatestToast());
        upload.getBarRightRl().performClick();
        assertEquals("请选择一个视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionAnAlertShows() {
        UploadActivity upload = openUpload(false);
        // No idle is needed before this first tap on a new screen.
        upload.findViewById(R.id.upload_video_ll).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请确认是否已打开存储权限！", shadowOf(alert).getMessage());
        assertEquals("确定", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // No picker may start while permission is missing.
        assertEquals(null, shadowOf(upload).getNextStartedActivity());
    }

    @Test
    public void refusedUploadStopsTheChain() throws Exception {
        UploadActivity upload = openUpload(true);
        // The server refuses an empty file.
        pick(upload, file("empty.mp4", new byte[0]));
        fill(upload, "t", "n", "s");
        upload.getBarRightRl().performClick();
        TestSupport.waitUntil(() -> "投稿失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The sleep and the single-pass wait let any later request in the chain arrive and be
        // handled before the checks.
        Thread.sleep(200);
        TestSupport.waitUntil(() -> true);
        assertFalse(upload.isFinishing());
        // The own-videos list on the server must stay empty.
        assertEquals(0, ((RecyclerView) Robolectric.buildActivity(MyCreateVideoActivty.class).setup().get()
                .findViewById(android.R.id.list)).getAdapter().getItemCount());
    }
}
