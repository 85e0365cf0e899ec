/*
 * Declares the controls a media controller must offer. An implementation is tied to a player
 * through setMediaPlayer and to a view through setAnchorView, and is then shown and hidden on
 * demand.
 */
package com.player.library.mediaplayer;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

	/** 是否可用 */
	void setEnabled(boolean enabled);

	/** 设置当前布局 */
	void setAnchorView(View view);

	/**
	 * 媒体播放器类
	 */
	void setMediaPlayer(MediaController.MediaPlayerControl player);

	/** 显示控制器 */
	void show();

	/** 显示控制器，显示时间可设置 */
	void show(int timeout);

	/** 隐藏控制器 */
	void hide();

	/** 检测控制器是否正在显示 */
	boolean isShowing();

	/** 仅显示一次 */
	void showOnce(View view);
	
}
