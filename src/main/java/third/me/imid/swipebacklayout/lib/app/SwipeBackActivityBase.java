package third.me.imid.swipebacklayout.lib.app;

import third.me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Implemented by activities that host a SwipeBackLayout, reached through getSwipeBackLayout.
 */
public interface SwipeBackActivityBase {
	/**
	 * Scroll out contentView and finish the activity
	 */
	public abstract void scrollToFinishActivity();

	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);
}
