/*
 * Manages a drop area in the screen center that hides the floating ball, and the phone flip that
 * brings the ball back. During a drag the area appears and vibrates on entry; releasing over it
 * marks the ball hidden, starts accelerometer updates and calls onEnterHideArea. While hidden,
 * turning the phone face down and then face up calls onLeaveHideArea and stops the sensor. show,
 * onMove, onActionUp, hideArea and destroy do nothing when no SensorManager is available.
 */
package com.rensavex.core.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.rensavex.common.util.AppUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.VibrateUtil;
import com.rensavex.common.util.ViewUtils;
import com.rensavex.core.helper.AppHelper;

public class HideFloatAssistant implements SensorEventListener {

	private static final String TAG = LogUtil.addTagPrefix("HideFloatAssistant");
	/**
	 * Number of consecutive readings whose z sign differs from the reference lastZ before a flip
	 * is accepted.
	 */
	private static final int FACING_THRESHOLD = 10;
	/**
	 * Reference z reading; 0 means there is no reference yet, so the next reading becomes it.
	 */
	private float lastZ = 0.0f;
	private int flipCount = 0;
	private boolean facingDown;
	private View container;
	private View hideArea;
	private boolean inArea;
	private boolean hidden;
	private boolean areaDisplaying;
	private WindowManager windowManager;
	private WindowManager.LayoutParams areaLayoutParams;
	private HideAreaListener listener;
	private Activity activity;
	private SensorManager sensorManager;

	interface HideAreaListener {

		void onEnterHideArea();

		void onLeaveHideArea();
	}

	HideFloatAssistant(Activity activity, WindowManager windowManager, WindowManager.LayoutParams layoutParams,
			View container, boolean hidden, HideAreaListener listener) {
		this.windowManager = windowManager;
		// 默认没有翻转到背面
		facingDown = false;
		this.hidden = hidden;

		areaLayoutParams = new WindowManager.LayoutParams();
		// Starts from the ball's window params so type, flags and format match, then centers the
		// area at offset 0.
		areaLayoutParams.copyFrom(layoutParams);

		areaLayoutParams.gravity = Gravity.CENTER;
		areaLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		areaLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置隐藏区域小球位置
		areaLayoutParams.x = 0;
		areaLayoutParams.y = 0;

		this.activity = activity;
		this.listener = listener;
		// init runs before container is assigned; it needs only activity and windowManager, which
		// are already set.
		init();
		this.container = container;
	}

	private void init() {
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

		hideArea = ResUtil.inflate(activity, "my_float_hiding_area", null);
		show();
		// If the ball starts out hidden, the sensor is registered at once so a flip can restore
		// it.
		if (hidden && sensorManager != null) {
			try {
				sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_GAME);
			} catch (Exception e) {
				//ignore
			}
		}
	}

	void show() {
		if (isSensorAvailable()) {
			hideArea.setVisibility(View.GONE);
			// The area is added once, as GONE; the parent check prevents a second add after
			// hideArea(true), which only hides it.
			if (hideArea.getParent() == null) {
				windowManager.addView(hideArea, areaLayoutParams);
			}
		}
	}

	private boolean isSensorAvailable() {
		return sensorManager != null;
	}

	void onMove() {

		if (!isSensorAvailable()) {
			return;
		}

		if (hidden) {
			return;
		}

		// 目前未显示隐藏区域，显示隐藏区域
		if (!areaDisplaying) {
			LogUtil.debug(TAG, "handleFloatEventMove: showArea");
			areaDisplaying = true;
			hideArea.setVisibility(View.VISIBLE);
		}

		checkInArea();
	}

	private void checkInArea() {
		if (ViewUtils.isOverlapping(container, hideArea)) {
			// Vibrates only on the move into the area, not on each move while inside.
			if (!inArea) {
				VibrateUtil.vibrate(activity);
			}
			inArea = true;
		} else {
			inArea = false;
		}
	}

	void onActionUp() {
		if (!isSensorAvailable()) {
			return;
		}

		LogUtil.debug(TAG, "handleFloatEventUp: isAreaDisplaying = " + areaDisplaying +
				", isInArea = " + inArea + ", isHidden = " + hidden);
		if (hidden) {
			return;
		}

		// 目前显示隐藏区域，隐藏隐藏区域
		hideArea(true);

		// inArea comes from the last move, so only a release over the area hides the ball.
		if (inArea) {
			hidden = true;
			// 进入隐藏区域，开始注册加速度传感器
			if (sensorManager != null) {
				try {
					sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_GAME);
				} catch (Exception e) {
					//ignore
				}
			}

			if (listener != null) {
				listener.onEnterHideArea();
			}
		}
	}

	void hideArea(boolean actionUp) {
		if (!isSensorAvailable()) {
			return;
		}

		LogUtil.debug(TAG, "hide area: " + actionUp);
		areaDisplaying = false;
		// On release the area stays attached but GONE; otherwise it is removed from the window,
		// and show must add it back.
		if (actionUp) {
			hideArea.setVisibility(View.GONE);
		} else {
			try {
				windowManager.removeViewImmediate(hideArea);
			} catch (Exception e) {
				//ignore
			}
		}
	}

	void destroy() {
		if (!isSensorAvailable()) {
			return;
		}

		LogUtil.debug(TAG, "destroy");
		try {
			windowManager.removeViewImmediate(hideArea);
		} catch (Exception e) {
			//ignore
		}
		if (sensorManager != null) {
			try {
				sensorManager.unregisterListener(this);
			} catch (Exception e) {
				//ignore
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Readings are ignored unless the ball is hidden and the app is in the foreground.
		if (!hidden) {
			return;
		}

		if (AppUtil.isAppInBackground(AppHelper.getContext())) {
			return;
		}

		int sensorType = event.sensor.getType();
		if (sensorType != Sensor.TYPE_ACCELEROMETER) {
			return;
		}

		//当前 z 轴与上次 z 轴相乘若为负，说明此时手机翻转一次
		float z = event.values[2];
		// Example: with a reference of 9.8 (face up), ten readings near -9.8 in a row make -9.8
		// the reference and set facingDown; ten later positive readings then restore the ball. A
		// reading with the reference's sign, or exactly 0, resets the count.
		if (lastZ == 0) {
			lastZ = z;
		} else if (lastZ * z < 0) {

			// 	只有当手机被多次翻转时，才认为手机被翻转
			flipCount++;
			if (flipCount == FACING_THRESHOLD) {

				lastZ = z;
				flipCount = 0;
				if (z > 0.0f) { //FacingUp
					LogUtil.debug(TAG, "onSensorChanged: FacingUp: isFacingDown = " + facingDown);
					// The ball is restored on face up only after an earlier face down, so a phone
					// that stays face up never triggers it.
					if (facingDown) {
						hidden = false;
						inArea = false;
						// 取消注册
						if (sensorManager != null) {
							try {
								sensorManager.unregisterListener(this);
							} catch (Exception e) {
								//ignore
							}
						}
						if (listener != null) {
							listener.onLeaveHideArea();
						}
						// 离开隐藏区域后，翻转标志应该还原
						facingDown = false;
					}
				} else if (z < 0.0f) { // FacingDown
					LogUtil.debug(TAG, "onSensorChanged: FacingDown");
					facingDown = true;

				}
			}
		} else {
			// 	 如果手机没有多次翻转
			if (flipCount > 0) {
				lastZ = z;
				flipCount = 0;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
