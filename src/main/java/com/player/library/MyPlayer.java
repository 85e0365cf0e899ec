/*
 * Builds a video view entirely in code. A SurfaceView fills the layout, with a title strip at the
 * top, a centred label for loading or error text, and a bottom bar holding a play/pause label and
 * a full-screen toggle. play() creates a fresh MediaPlayer whose prepared, completion and error
 * listeners drive statusChange(), the only method that rewrites the button and status labels. The
 * surface callback and play() each attach the display if the other side already exists, so the
 * surface and the player may appear in either order. The public lifecycle methods do nothing
 * unless the hosting activity calls them.
 */
package com.player.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.player.library.utils.SuperPlayerUtils;

/**
 * Description: 视频播放器：用 MediaPlayer 播放一个地址，顶部显示标题，底部有播放/暂停和全屏按钮。
 * 状态：1 加载中，2 播放中，3 出错，4 暂停，5 播放完成
 */
public class MyPlayer extends RelativeLayout {
    /**
     * The status codes are plain ints, and statusChange(0) elsewhere means none of them, which
     * shows the play label and hides the status text.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_PAUSE = 4;
    public static final int STATUS_COMPLETED = 5;

    /**
     * The context is cast to Activity here, so a non-Activity context throws ClassCastException;
     * the activity is needed later to request an orientation and read the screen width.
     */
    private final Activity mActivity;
    private final SurfaceView surfaceView;
    private final TextView titleTx;
    private final LinearLayout bottomBar;
    private final TextView playTx;
    private final TextView fullScreenTx;
    private final TextView statusTx;
    /**
     * Set while the surface exists and null otherwise; play() reads it to attach the display
     * straight away when the surface came first.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Null before the first play() and after release(); every method here that touches it checks
     * for null, while the listeners use the player they are handed.
     */
    private MediaPlayer mediaPlayer;
    private int status;
    /**
     * Remembered so that showing the controls again does not bring back a title that was switched
     * off.
     */
    private boolean showTopControl = true;
    private boolean supportGesture = true;
    private Runnable completeRunnable;

    public MyPlayer(Context context) {
        super(context);
        mActivity = (Activity) context;
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        surfaceView = new SurfaceView(context);
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(CENTER_IN_PARENT);
        addView(surfaceView, surfaceParams);
        // Attaching and detaching the display follows the surface's life, so playback survives the
        // surface being destroyed and recreated without a new player.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the bottom bar's visibility, so the title follows the bar
                // rather than its own state.
                if (supportGesture) setControlsVisible(bottomBar.getVisibility() != VISIBLE);
            }
        });

        titleTx = newLabel(context);
        titleTx.setBackgroundColor(0x88000000);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleTx, titleParams);

        statusTx = newLabel(context);
        LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.addRule(CENTER_IN_PARENT);
        addView(statusTx, statusParams);

        bottomBar = new LinearLayout(context);
        bottomBar.setBackgroundColor(0x88000000);
        playTx = newLabel(context);
        playTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        bottomBar.addView(playTx);
        View space = new View(context);
        // A zero-width view with weight 1 takes all leftover width, pushing the full-screen label
        // to the right end of the bar.
        bottomBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        fullScreenTx = newLabel(context);
        fullScreenTx.setText("全屏");
        fullScreenTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        bottomBar.addView(fullScreenTx);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottomParams);
        // Starting in no status makes the bar show 播放 with no status text until play() is called.
        statusChange(0);
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8 dp to pixels, truncating toward zero: at density 3 this is 24 px, at density
        // 2.75 it is 22 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        return label;
    }

    public MyPlayer setShowTopControl(boolean show) {
        showTopControl = show;
        titleTx.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public MyPlayer setSupportGesture(boolean support) {
        supportGesture = support;
        return this;
    }

    public void setTitle(String title) {
        titleTx.setText(title);
    }

    /**
     * 播放一个地址；之前的播放先释放
     */
    public void play(String url) {
        // Releasing first means a second play() never leaves the previous player running; the
        // status it resets to 0 is immediately overwritten with loading.
        release();
        statusChange(STATUS_LOADING);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as preparation finishes, without another call from the
                // caller.
                mp.start();
                statusChange(STATUS_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                statusChange(STATUS_COMPLETED);
                // The status is already completed when the callback runs, so the callback sees
                // getVideoStatus() return 5.
                if (completeRunnable != null) completeRunnable.run();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                statusChange(STATUS_ERROR);
                // Returning true tells MediaPlayer the error is handled, so it does not go on to
                // call the completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
            // Preparation is asynchronous, so play() returns with the status still loading until
            // the prepared listener switches it to playing.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure from setDataSource or prepareAsync shows the error text; the player object
            // is kept until the next release().
            statusChange(STATUS_ERROR);
        }
    }

    public int getVideoStatus() {
        return status;
    }

    public void statusChange(int newStatus) {
        status = newStatus;
        // Only the playing status shows 暂停; every other value, including 0 and completed, shows
        // 播放.
        playTx.setText(status == STATUS_PLAYING ? "暂停" : "播放");
        statusTx.setText(status == STATUS_LOADING ? "加载中..." : status == STATUS_ERROR ? "播放出错" : "");
        statusTx.setVisibility(status == STATUS_LOADING || status == STATUS_ERROR ? VISIBLE : GONE);
    }

    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    /**
     * 播放中则暂停，暂停中则继续
     */
    public void doPauseResume() {
        if (mediaPlayer == null) return;
        // Only playing and paused are toggled; in loading, error, completed or 0 both the player
        // and the status are left untouched.
        if (status == STATUS_PLAYING) {
            mediaPlayer.pause();
            statusChange(STATUS_PAUSE);
        } else if (status == STATUS_PAUSE) {
            mediaPlayer.start();
            statusChange(STATUS_PLAYING);
        }
    }

    public void stop() {
        // MediaPlayer.stop() is reached only from playing or paused, and the status field keeps
        // whatever value it had.
        if (mediaPlayer != null && (status == STATUS_PLAYING || status == STATUS_PAUSE)) {
            mediaPlayer.stop();
        }
    }

    /**
     * 停止播放并收起控制栏
     */
    public void stopPlayVideo() {
        stop();
        hideAll();
    }

    /**
     * 释放 MediaPlayer，之后可以 play 下一个
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Dropping the reference lets the null checks elsewhere treat the player as gone, so
            // play() can build a new one.
            mediaPlayer = null;
        }
        // The status resets to none even when there was no player to release.
        statusChange(0);
    }

    /**
     * 页面销毁时调用，之后不再使用
     */
    public void onDestroy() {
        release();
        // Also drops the completion callback, so this view no longer holds the caller's Runnable.
        completeRunnable = null;
    }

    /**
     * 播放完成时运行
     */
    public void onComplete(Runnable runnable) {
        completeRunnable = runnable;
    }

    /**
     * 把播放器从所在的容器里拿出来，并显示所在行里 id 对应的控件
     */
    public void showView(int id) {
        // The parent is cast to ViewGroup; with no parent the method returns and nothing is shown.
        ViewGroup container = (ViewGroup) getParent();
        if (container == null) return;
        container.removeView(this);
        // The id is searched from the container's own parent, so the target can be a sibling of
        // the container; nothing is shown when that parent is not a View or holds no such id.
        if (container.getParent() instanceof View) {
            View shown = ((View) container.getParent()).findViewById(id);
            if (shown != null) shown.setVisibility(VISIBLE);
        }
    }

    public void hideAll() {
        setControlsVisible(false);
    }

    private void setControlsVisible(boolean visible) {
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        // The title appears only when the controls are shown and the top control is enabled.
        titleTx.setVisibility(visible && showTopControl ? VISIBLE : GONE);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 横竖屏切换
     */
    public void toggleFullScreen() {
        // Only requests the opposite orientation; the height and label update later, when
        // onConfigurationChanged is called with the new configuration.
        mActivity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 横屏时占满高度，竖屏时为宽度的 9/16
     */
    public void onConfigurationChanged(Configuration newConfig) {
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Multiplying before dividing keeps precision: a 1080-pixel-wide screen gives 1080 * 9 /
        // 16 = 607 after integer division.
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : SuperPlayerUtils.getScreenWidth(mActivity) * 9 / 16;
        setLayoutParams(params);
        // The label names the action the next tap will take.
        fullScreenTx.setText(landscape ? "退出全屏" : "全屏");
    }

    /**
     * 全屏时先退出全屏并返回 true，否则返回 false
     */
    public boolean onBackPressed() {
        if (isLandscape()) {
            // Going back from landscape only rotates the screen, and returning true tells the
            // caller the back press was consumed.
            toggleFullScreen();
            return true;
        }
        return false;
    }

    /**
     * 页面暂停时显示控制栏，回来后可以直接点播放
     */
    public void onPause() {
        setControlsVisible(true);
    }

    public void onResume() {
        hideAll();
    }
}
