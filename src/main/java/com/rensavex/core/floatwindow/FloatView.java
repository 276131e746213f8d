/*
 * Builds and drives a draggable floating ball placed over the activity through its WindowManager,
 * with a side menu, a hint bubble and a drop area that hides it. The constructor posts initFloat
 * to the UI thread, and later steps there use the params, views and timers that earlier steps
 * create. Touch events move the window, snap it to the left or right edge on release, and turn an
 * unmoved press into a menu click. Three countdown timers switch the ball to its small idle image,
 * close the menu and remove the hint. HideFloatAssistant handles hiding and reports back through
 * onEnterHideArea and onLeaveHideArea.
 */
package com.rensavex.core.floatwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensavex.common.util.AndroidVersions;
import com.rensavex.common.util.ConfigUtils;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ScreenUtils;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.open.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class FloatView implements View.OnClickListener,
		View.OnTouchListener,
		FloatMenu.FloatMenuListener,
		HideFloatAssistant.HideAreaListener {

	private static final String TAG = LogUtil.addTagPrefix("FloatView");

	public interface FloatViewListener {

		void onItemSelected(int itemId);

		void onMainIconClick();
	}

	private FloatViewListener listener;

	private Activity activity;

	private ImageView iconView;
	private LinearLayout container;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams;

	private boolean hidden;

	private boolean idle;
	private CountDownTimer idleTimer;// 悬浮球 idle 状态计时器
	private CountDownTimer popDismissTimer;// 弹出的菜单消失定时器（点击弹出后，6s后自动消失）
	private CountDownTimer tipHideTimer;// 提示显示计时器
	private FloatMenu floatMenu;

	private HideFloatAssistant hideAssistant;

	// 记录手指点下去时，点击的位置距离浮动窗口左上角的距离
	private float touchOffsetX;
	private float touchOffsetY;

	// 记录手指按下时的坐标，主要是为了和手指移动的坐标进行比较
	private float downRawX;
	private float downRawY;

	// 记录手指最近一次所在的坐标
	private float lastRawX;
	private float lastRawY;

	private int screenWidth;

	private FloatDrawables floatDrawables;
	private FloatStatus status;

	private List<FloatItem> floatItems;

	// 提示
	private TipPopWindow tipPopWindow;
	private boolean tipShowing;

	public FloatView(Activity activity, FloatDrawables floatDrawables, FloatStatus status,
			List<FloatItem> floatItems, boolean hidden, FloatViewListener listener) {

		// With a null activity nothing is set or created, so windowManager and container stay null
		// and show and hide only log and return.
		if (activity != null) {
			LogUtil.debug(TAG, "act: " + activity);
			this.activity = activity;
			this.floatDrawables = floatDrawables;
			this.status = status;
			this.floatItems = floatItems;
			this.listener = listener;
			this.hidden = hidden;
			// Until this runnable has run, container is still null, so an early show or hide call
			// returns without doing anything.
			AppHelper.runOnUiThread(new Runnable() {
				@Override public void run() {
					initFloat();
				}
			});
		}
	}

	public Activity getActivity() {
		return activity;
	}

	private void initFloat() {
		initLayoutParams();
		initContainer();
		bindListeners();
		createTimers();
		createMenu();
		idleTimer.start();
		if (hidden) {
			hide();
		}
	}

	private void initLayoutParams() {

		windowManager = activity.getWindowManager();
		screenWidth = ScreenUtils.getScreenWidth(activity);
		int screenHeight = ScreenUtils.getScreenHeight(activity);

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// 不可以获取焦点
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 全屏显示
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// 在整个屏幕范围内布局
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		// Defaults to 1 and stays 1 when the config read throws; only the value 1 turns on
		// hardware acceleration for both this window and the activity window.
		int hwStatus = 1;
		try {
			hwStatus = ConfigUtils.getInt(activity, "FLOAT_HW_STATUS", 1);
		} catch (Exception e) {
			//ignore
		}
		if (hwStatus == 1) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			activity.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// With START|TOP gravity, x and y are the offsets of the window's top-left corner, which
		// the drag math in onActionMove relies on.
		layoutParams.gravity = Gravity.START | Gravity.TOP;


		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		String backupX = SPUtil.getInstance(activity).getString("float_place_x", "");
		String backupY = SPUtil.getInstance(activity).getString("float_place_y", "");
		// With no saved position, the ball starts at the left edge, at mid height in portrait or
		// 100 px from the top otherwise.
		if (TextUtils.isEmpty(backupX) || TextUtils.isEmpty(backupY)) {

			layoutParams.x = 0;
			// 横竖屏默认高度不一样
			layoutParams.y = isPortrait() ? screenHeight / 2 : 100;
		} else {

			try {
				// The saved x is snapped to an edge. With screenWidth 1080, a stored 900 is past
				// 540 and becomes 1080, while 300 becomes 0. A non-numeric saved value falls back
				// to the left edge at mid height.
				layoutParams.x = isLeftHalf(Integer.valueOf(backupX)) ? 0 : screenWidth;
				layoutParams.y = Integer.valueOf(backupY);
			} catch (Exception e) {
				layoutParams.x = 0;
				layoutParams.y = screenHeight / 2;
			}
		}
	}

	private boolean isPortrait() {
		boolean portrait = true;
		GlobalData globalData = DataManager.getInstance().getGlobalData(activity);
		if (globalData != null) {
			// An orientation value of 2 counts as portrait; when no global data exists the method
			// reports portrait.
			portrait = globalData.getOrientation() == 2;
		}
		return portrait;
	}

	private void initContainer() {
		container =
				(LinearLayout) ResUtil.inflate(activity, "my_host_layout_float_main",
						null);
		iconView = ResUtil.findView(container, "my_host_float_main_iv");
		// The ball starts idle and GONE, and show makes it visible. updateIcon here reads
		// layoutParams and screenWidth, so initLayoutParams must run first.
		idle = true;
		updateIcon();
		container.setVisibility(View.GONE);
		// The assistant adds its hide-area window while it is being constructed, so that window is
		// attached before the ball's own window.
		hideAssistant = new HideFloatAssistant(activity, windowManager,
				layoutParams, container, hidden, this);
		windowManager.addView(container, layoutParams);
		updateExclusionRects();
	}

	private void bindListeners() {
		iconView.setOnTouchListener(this);
		iconView.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event, so touches never reach the click listener; a tap is
		// detected in onActionUp and routed to onIconClick.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onActionDown(event);
				break;
			case MotionEvent.ACTION_UP:
				onActionUp();
				break;
			case MotionEvent.ACTION_MOVE:
				onActionMove(event);
				break;
		}
		// 将 `OnTouch` 消费
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(iconView)) {
			onIconClick();
		}
	}

	/**
	 * The listener hears every main-icon tap; the menu opens only when the status does not
	 * intercept main clicks.
	 */
	private void onIconClick() {
		if (listener != null) {
			listener.onMainIconClick();
		}
		if (!status.isInterceptMainClick()) {
			expandMenu();
		}
	}

	private void onActionDown(MotionEvent event) {
		// getX and getY are relative to the icon view, so subtracting this offset from raw
		// coordinates keeps the same point of the ball under the finger.
		touchOffsetX = event.getX();
		touchOffsetY = event.getY();

		downRawX = event.getRawX();
		downRawY = event.getRawY();
		// lastRaw starts equal to downRaw and changes only once a move leaves the dead zone, which
		// lets onActionUp tell a tap from a drag by equality.
		lastRawX = event.getRawX();
		lastRawY = event.getRawY();

		// Pressing wakes the ball: it shows the normal image, the idle countdown stops, and any
		// hint starts fading out.
		idle = false;
		updateIcon();
		idleTimer.cancel();
		updateExclusionRects();
		hideTip();
	}

	private void onActionMove(MotionEvent event) {

		// Moves within 10 px of the press point on both axes are ignored. For example, a press at
		// (100, 200) followed by a move to (105, 207) leaves the window where it is.
		if (Math.abs(downRawX - event.getRawX()) < 10 &&
				Math.abs(downRawY - event.getRawY()) < 10) {
			return;
		}

		lastRawX = event.getRawX();
		lastRawY = event.getRawY();


		// Example: a finger at raw (400, 900) with offset (30, 40) places the window's top-left
		// corner at (370, 860).
		layoutParams.x = (int) (lastRawX - touchOffsetX);
		layoutParams.y = (int) (lastRawY - touchOffsetY);

		updateLayout();
		// While the hint is showing, drags neither show nor test the hide area.
		if (!tipShowing) {
			hideAssistant.onMove();
		}
	}

	private void onActionUp() {
		if (!tipShowing) {
			// If the ball is dropped on the hide area, the assistant calls onEnterHideArea
			// synchronously, which sets hidden, so the method stops here without snapping.
			hideAssistant.onActionUp();
			if (hidden) {
				return;
			}
		}
		// Snaps the window to the nearer edge. With screenWidth 1080, an x of 600 is past 540 and
		// goes to 1080, while an x of 540 or less goes to 0.
		layoutParams.x = isOnLeftSide() ? 0 : screenWidth;
		updateLayout();

		updateExclusionRects();
		// Exact equality means no move passed the dead zone, so the release counts as a tap;
		// otherwise the idle countdown restarts.
		if (lastRawX == downRawX && lastRawY == downRawY) {
			onIconClick();
		} else {
			idleTimer.start();
		}
	}

	private void createTimers() {

		// Each timer uses its whole duration as the tick interval, so only onFinish matters. After
		// 3 s without a touch, the ball switches to its small image.
		idleTimer = new CountDownTimer(3000, 3000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// ignore
			}

			@Override
			public void onFinish() {
				idle = true;
				updateIcon();
			}
		};

		// Closes the menu 6 s after it opens, unless collapseMenu or show cancels the timer first.
		popDismissTimer = new CountDownTimer(6000, 6000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// ignore
			}

			@Override
			public void onFinish() {
				if (getMenu() != null) {
					getMenu().dismiss();
				}
			}
		};

		tipHideTimer = new CountDownTimer(3000, 3000) {
			@Override public void onTick(long millisUntilFinished) {

			}

			@Override public void onFinish() {
				hideTip();
			}
		};
	}

	private void updateLayout() {
		windowManager.updateViewLayout(container, layoutParams);
	}

	private void createMenu() {
		floatMenu = new FloatMenu(activity, floatItems, this);
	}

	private FloatMenu getMenu() {
		if (floatMenu == null) {
			createMenu();
		}
		return floatMenu;
	}

	private void refreshMenuItems() {
		// hideAll keeps contains from being called on a null list. Example: marked ids [2, 5] with
		// items 1 and 2 gives item 2 a red point and item 1 none; a null or empty list clears
		// every red point.
		boolean hideAll = true;
		if (status.getMarkedItemIds() != null &&
				!status.getMarkedItemIds().isEmpty()) {
			hideAll = false;
		}
		for (FloatItem item : floatItems) {
			item.setShowRedPoint(!hideAll
					&& status.getMarkedItemIds().contains(
					item.getItemId()));
		}
		getMenu().updateItems(floatItems);
	}

	private void expandMenu() {
		// The side is read from the current x, so the ball slides toward that edge and the menu
		// opens on the same side.
		boolean isLeftSide = isOnLeftSide();
		animateSlideOut(isLeftSide);
		getMenu().show(isLeftSide);
		popDismissTimer.start();
		idleTimer.cancel();
	}

	/**
	 * dismiss is false when the menu has already closed itself (onClose). In both cases the ball
	 * slides back, shows its normal image and the idle countdown restarts.
	 */
	private void collapseMenu(boolean dismiss) {
		if (dismiss) {
			getMenu().dismiss();
		}
		idle = false;
		updateIcon();
		animateSlideIn(isOnLeftSide());
		popDismissTimer.cancel();
		idleTimer.start();
	}

	private void animateSlideOut(boolean isLeftSide) {
		// Alpha drops to 0 at once while the container slides by its own width toward the edge;
		// for example, a width of 120 on the left moves it to -120.
		container.setAlpha(0f);
		ObjectAnimator translationAnim = ObjectAnimator.ofFloat(
				container, "translationX", 0,
				isLeftSide ? -container.getWidth() : container.getWidth());
		translationAnim.setDuration(300);
		translationAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		translationAnim.start();
	}

	private void animateSlideIn(boolean isLeftSide) {
		// Reverses animateSlideOut from the same side and fades alpha from 0 to 1 over the same
		// 300 ms.
		ObjectAnimator translationAnim = ObjectAnimator.ofFloat(
				container, "translationX",
				isLeftSide ? -container.getWidth() : container.getWidth(), 0);
		ObjectAnimator alphaAnim =
				ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translationAnim, alphaAnim);
		animatorSet.setDuration(300);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.start();
	}

	private void removeViewSafely(View view) {
		try {
			// Exceptions, such as when the view is not attached, are printed and swallowed, so
			// callers can remove the view before every add.
			windowManager.removeViewImmediate(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//判断悬浮窗口位于屏幕左侧还是右侧
	private boolean isOnLeftSide() {
		return isLeftHalf(layoutParams.x);
	}

	private boolean isLeftHalf(int x) {
		// Uses integer half of the width, so a window exactly at the middle counts as left.
		return x <= screenWidth / 2;
	}

	// 更新 悬浮球 显示
	private void updateIcon() {
		boolean isMark = status.isMark();
		// When idle, the small image for the current side is used, otherwise the normal one; the
		// mark flag selects the red-point variant of either.
		if (idle) {
			if (isOnLeftSide()) {
				iconView.setImageDrawable(isMark ?
						floatDrawables.getSmallLeftRedPointDrawable() :
						floatDrawables.getSmallLeftDrawable());
			} else {
				iconView.setImageDrawable(isMark ?
						floatDrawables.getSmallRightRedPointDrawable() :
						floatDrawables.getSmallRightDrawable());
			}
		} else {
			iconView.setImageDrawable(isMark ?
					floatDrawables.getNormalRedPointDrawable() :
					floatDrawables.getNormalDrawable());
		}
	}

	// 更新 悬浮球 状态
	public void onStatusChanged(final FloatStatus status) {
		LogUtil.debug(TAG, "updateFloatStatus() called with: " + "status = [" + status + "]");
		// The reference is replaced on the caller's thread, while the icon and the menu red points
		// are redrawn on the UI thread.
		this.status = status;
		AppHelper.runOnUiThread(new Runnable() {
			@Override public void run() {
				updateIcon();
				refreshMenuItems();
			}
		});
	}

	public void show() {
		if (windowManager == null || container == null) {
			LogUtil.warn(TAG, "show: wm == null || container == null");
			return;
		}

		if (hidden) {
			LogUtil.warn(TAG, "show: isHidden = true");
			return;
		}

		idle = false;
		AppHelper.runOnUiThread(new Runnable() {
			@Override public void run() {
				getMenu().dismissPopup();// 隐藏弹出菜单
				idle = true;
				// 悬浮窗恢复显示
				hideAssistant.show();
				updateIcon();
				container.setVisibility(View.VISIBLE);
				// 防止 重写添加 抛异常
				removeViewSafely(container);
				// Re-snaps x to an edge before re-adding, since x may still hold a dragged value,
				// for example after a drop on the hide area.
				layoutParams.x = isOnLeftSide() ? 0 : screenWidth;
				windowManager.addView(container, layoutParams);
				updateExclusionRects();
				popDismissTimer.cancel();
				idleTimer.start();

				// The tip flag is consumed here, so a status with showTip set shows the hint for
				// one show call only.
				if (status.isShowTip()) {
					showTip();
					status.setShowTip(false);
				}
			}
		});
	}

	public void hide() {
		if (windowManager == null || container == null) {
			LogUtil.warn(TAG, "hide: wm == null || container == null");
			return;
		}

		if (hidden) {
			LogUtil.warn(TAG, "hide: isHidden = true");
			return;
		}

		AppHelper.runOnUiThread(new Runnable() {
			@Override public void run() {
				getMenu().dismissPopup();
				// hideArea(false) removes the hide-area window entirely; HideFloatAssistant.show
				// adds it back on the next show or refresh.
				container.setVisibility(View.GONE);
				// 悬浮窗隐藏后，把隐藏区域也隐藏
				hideAssistant.hideArea(false);
				updateExclusionRects();

				idleTimer.cancel();
				popDismissTimer.cancel();

				hideTip();
			}
		});
	}

	public void destroy() {

		// Timers are stopped, the snapped position is saved and the hide area is torn down on the
		// calling thread. Container removal is posted to the UI thread, and after it windowManager
		// is null, so show and hide return early.
		popDismissTimer.cancel();
		idleTimer.cancel();
		savePosition();
		hideTip();

		hideAssistant.destroy();

		if (windowManager != null) {
			AppHelper.runOnUiThread(new Runnable() {
				@Override public void run() {
					removeViewSafely(container);
					windowManager = null;
				}
			});

		}

		LogUtil.debug(TAG, "release");
	}

	void refresh() {
		// TipPopWindow calls this after removing the tip from the container: the hide area is
		// restored and the container is re-added at its snapped edge.
		hideAssistant.show();
		removeViewSafely(container);
		layoutParams.x = isOnLeftSide() ? 0 : screenWidth;
		windowManager.addView(container, layoutParams);
	}

	private void savePosition() {
		// Saving also snaps x, so the stored x is 0 or screenWidth.
		layoutParams.x = isOnLeftSide() ? 0 : screenWidth;
		SPUtil.getInstance(activity).putString("float_place_x",
				String.valueOf(layoutParams.x));
		SPUtil.getInstance(activity).putString("float_place_y",
				String.valueOf(layoutParams.y));
	}

	@Override
	public void onItemSelected(FloatItem item) {
		// The menu closes before the listener hears the selection, and the listener receives only
		// the item id.
		collapseMenu(true);
		if (listener != null) {
			listener.onItemSelected(item.getItemId());
		}
	}

	@Override
	public void onClose() {
		collapseMenu(false);
	}

	@Override
	public void onEnterHideArea() {
		// hide() is called before hidden is set, because hide returns early once hidden is true.
		removeViewSafely(container);
		hide();
		hidden = true;
		// 保存当前隐藏状态
		FloatManager.getInstance().setHidden(hidden);
	}

	@Override
	public void onLeaveHideArea() {
		// hidden is cleared first because show returns early while it is true. The direct add is
		// followed by show, which removes and re-adds the container again on the UI thread.
		hidden = false;
		// 保存当前隐藏状态
		FloatManager.getInstance().setHidden(hidden);

		removeViewSafely(container);
		windowManager.addView(container, layoutParams);
		show();
	}

	// 更新悬浮球手势区域
	private void updateExclusionRects() {
		// On Android 10 and later, the container's visible area is excluded from system edge
		// gestures, so a swipe on the ball at the screen edge is delivered as a drag.
		if (AndroidVersions.isQOrLater()) {
			final ArrayList<Rect> list = new ArrayList<>();
			final Rect rect = new Rect();
			container.getLocalVisibleRect(rect);
			list.add(rect);
			container.setSystemGestureExclusionRects(list);
		}
	}

	// 显示提示
	private void showTip() {
		// Set before the hint appears so that drags stop using the hide area. The show itself is
		// posted to the container, and the 3 s hide timer starts only then.
		tipShowing = true;
		tipPopWindow = new TipPopWindow(activity, this, isOnLeftSide());
		container.post(new Runnable() {
			@Override public void run() {
				tipPopWindow.show(container, layoutParams);
				tipHideTimer.start();
			}
		});
	}

	// 隐藏悬浮球提示
	private void hideTip() {
		// tipShowing is cleared only when the fade-out ends, so hide-area handling stays off until
		// the hint is gone.
		tipHideTimer.cancel();
		if (tipPopWindow != null) {
			tipPopWindow.hideWithCallback(new SimpleCallback<Void>() {
				@Override public void callback(Void o) {
					tipShowing = false;
				}
			});
		}
	}
}
