/*
 * Carries the flags that change how the floating ball and its menu look and act; FloatView keeps
 * one instance and swaps in a whole new one through onStatusChanged.
 */
package com.rensavex.core.floatwindow;

import java.util.ArrayList;
import java.util.List;

public class FloatStatus {

	// 拦截主图标点击事件
	private boolean interceptMainClick;

	// 图标显示红点
	private boolean mark;

	// 图标显示提示
	private boolean showTip;

	// 图标显示项目红点
	private ArrayList<Integer> markedItemIds;

	public boolean isInterceptMainClick() {
		return interceptMainClick;
	}

	public void setInterceptMainClick(boolean interceptMainClick) {
		this.interceptMainClick = interceptMainClick;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public boolean isShowTip() {
		return showTip;
	}

	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}

	/**
	 * Returns the stored list itself, which may be null; FloatView treats a null or empty list as
	 * no menu item marked.
	 */
	public List<Integer> getMarkedItemIds() {
		return markedItemIds;
	}

	public void setMarkedItemIds(ArrayList<Integer> markedItemIds) {
		this.markedItemIds = markedItemIds;
	}

	@Override
	public String toString() {
		return "FloatWindowStatus{" +
				"interceptMainClick=" + interceptMainClick +
				", mark=" + mark +
				", showTip=" + showTip +
				", markedItemIds=" + markedItemIds +
				'}';
	}
}
