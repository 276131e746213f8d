/*
 * Holds the set of images the floating ball draws from. Each field is filled through its setter
 * and read back by FloatView, and every field is null until set. FloatView.updateIcon chooses
 * among the normal and small variants using the idle state, the screen side and the status mark
 * flag.
 */
package com.rensavex.core.floatwindow;

import android.graphics.drawable.Drawable;

public class FloatDrawables {

	// 悬浮球 在正常状态下的图片
	private Drawable normalDrawable;

	/**
	 * Used instead of normalDrawable while the ball is active and FloatStatus.isMark is true.
	 */
	private Drawable normalRedPointDrawable;

	/**
	 * Shown once the ball goes idle while its window x lies in the left half of the screen;
	 * smallRightDrawable covers the right half.
	 */
	private Drawable smallLeftDrawable;

	private Drawable smallRightDrawable;

	/**
	 * The idle, left-half image used when the mark flag is set; smallRightRedPointDrawable is its
	 * right-half counterpart.
	 */
	private Drawable smallLeftRedPointDrawable;

	private Drawable smallRightRedPointDrawable;

	private Drawable menuLeftBackgroundDrawable;

	private Drawable menuRightBackgroundDrawable;

	private Drawable redPointDrawable;

	public Drawable getNormalDrawable() {
		return normalDrawable;
	}

	public void setNormalDrawable(Drawable normalDrawable) {
		this.normalDrawable = normalDrawable;
	}

	public Drawable getNormalRedPointDrawable() {
		return normalRedPointDrawable;
	}

	public void setNormalRedPointDrawable(Drawable normalRedPointDrawable) {
		this.normalRedPointDrawable = normalRedPointDrawable;
	}

	public Drawable getSmallLeftDrawable() {
		return smallLeftDrawable;
	}

	public void setSmallLeftDrawable(Drawable smallLeftDrawable) {
		this.smallLeftDrawable = smallLeftDrawable;
	}

	public Drawable getSmallRightDrawable() {
		return smallRightDrawable;
	}

	public void setSmallRightDrawable(Drawable smallRightDrawable) {
		this.smallRightDrawable = smallRightDrawable;
	}

	public Drawable getSmallLeftRedPointDrawable() {
		return smallLeftRedPointDrawable;
	}

	public void setSmallLeftRedPointDrawable(Drawable smallLeftRedPointDrawable) {
		this.smallLeftRedPointDrawable = smallLeftRedPointDrawable;
	}

	public Drawable getSmallRightRedPointDrawable() {
		return smallRightRedPointDrawable;
	}

	public void setSmallRightRedPointDrawable(Drawable smallRightRedPointDrawable) {
		this.smallRightRedPointDrawable = smallRightRedPointDrawable;
	}

	public Drawable getMenuLeftBackgroundDrawable() {
		return menuLeftBackgroundDrawable;
	}

	public void setMenuLeftBackgroundDrawable(Drawable menuLeftBackgroundDrawable) {
		this.menuLeftBackgroundDrawable = menuLeftBackgroundDrawable;
	}

	public Drawable getMenuRightBackgroundDrawable() {
		return menuRightBackgroundDrawable;
	}

	public void setMenuRightBackgroundDrawable(Drawable menuRightBackgroundDrawable) {
		this.menuRightBackgroundDrawable = menuRightBackgroundDrawable;
	}

	public Drawable getRedPointDrawable() {
		return redPointDrawable;
	}

	public void setRedPointDrawable(Drawable redPointDrawable) {
		this.redPointDrawable = redPointDrawable;
	}
}
