/*
 * Shows a hint bubble beside the floating ball by inserting its own view into the ball's container
 * layout. The background is chosen from the side given at construction. show fades the view in
 * over 500 ms and records through FloatResManager that the tip was displayed. hideWithCallback
 * fades it out over 500 ms, then removes it, asks FloatView to refresh its window and runs the
 * callback.
 */
package com.rensavex.core.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.helper.AnimationHelper;
import com.rensavex.core.manager.FloatResManager;
import com.rensavex.open.SimpleCallback;

public class TipPopWindow {

	private static final String TAG = LogUtil.addTagPrefix("TipPopWindow");

	private LinearLayout tipView;

	private FloatView floatView;

	private boolean leftSide;

	private Activity activity;

	private LinearLayout anchorLayout;

	TipPopWindow(Activity activity, FloatView floatView, boolean leftSide) {

		this.activity = activity;
		this.leftSide = leftSide;
		this.floatView = floatView;

		init();
	}

	private void init() {
		tipView =
				(LinearLayout) ResUtil.inflate(activity, "my_float_tip_pop", null);
		final TextView tipTv = ResUtil.findView(tipView, "my_tip_tv");
		// The side is fixed at construction, so a later move of the ball does not change this
		// background.
		tipTv.setBackgroundResource(
				ResUtil.getDrawableId(activity, leftSide ? "my_float_tip_bg_left" : "my_float_tip_bg_right"));
	}

	void show(View anchor, WindowManager.LayoutParams layoutParams) {
		LogUtil.warn(TAG, "show: " + activity);
		// The anchor must be a LinearLayout, or this cast throws.
		anchorLayout = (LinearLayout) anchor;
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// On the left the tip is appended after the container's existing children; on the right it
		// is inserted at index 0, before them.
		if (leftSide) {
			params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
			anchorLayout.addView(tipView, params);
		} else {
			params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
			anchorLayout.addView(tipView, 0, params);
		}
		tipView.startAnimation(AnimationHelper.createFadeAnimation(500, 0.0f, 1.0f, null));
		FloatResManager.setFloatTipDisplayed(true);
	}

	void hideWithCallback(SimpleCallback<Void> callback) {
		animateOutAndRemove(callback);
	}

	private void animateOutAndRemove(final SimpleCallback<Void> callback) {
		try {
			// Cleanup runs in onAnimationEnd, so removal, refresh and the callback all wait for
			// the 500 ms fade. If starting the animation throws, the exception is printed and
			// nothing is removed.
			tipView.startAnimation(AnimationHelper.createFadeAnimation(500, 1.0f, 0.0f,
					new Animation.AnimationListener() {
						@Override public void onAnimationStart(Animation animation) {

						}

						@Override public void onAnimationEnd(Animation animation) {
							anchorLayout.removeView(tipView);
							floatView.refresh();
							if (callback != null) {
								callback.callback(null);
							}
						}

						@Override public void onAnimationRepeat(Animation animation) {

						}
					}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
