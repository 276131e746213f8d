/*
 * Collects view helpers. They include an on-screen overlap test and a background setter that picks
 * the API by SDK level. They also build LinearLayout spacers sized in dp through DensityUtil,
 * pressed/focused selectors as drawables or colors, and apply typefaces from assets. Both selector
 * builders add the same five states in the same order, so a drawable selector and a color selector
 * behave alike for a given view state.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View工具类（包括View相关的工具方法、创建View、属性设置）
 */
public class ViewUtils {

    /**
     * 判断两个view是否有重叠区域
     *
     * @param src    view 1
     * @param target view 2
     * @return true : 有重叠 ; false : 无重叠或view为null
     */
    public static boolean isOverlapping(View src, View target) {
        // Starts as true and is cleared either when a separating axis is found or when a view is
        // null.
        boolean result = true;
        if (src != null && target != null) {
            {
                int[] srcLocation = new int[2];
                src.getLocationOnScreen(srcLocation);

                int[] targetLocation = new int[2];
                target.getLocationOnScreen(targetLocation);

                // Edges are exclusive: if src is at x=0 with width 100 and target is at x=100,
                // then 100 >= 0 + 100 holds and the views count as not overlapping.
                if (srcLocation[0] >= targetLocation[0] + target.getWidth() ||
                        targetLocation[0] >= srcLocation[0] + src.getWidth() ||
                        srcLocation[1] >= targetLocation[1] + target.getHeight() ||
                        targetLocation[1] >= srcLocation[1] + src.getHeight()) {

                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 兼容api改变调用方法带来的问题
     */
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 根据drawable id设置view的background
     */
    public static void setBackgroundResource(View view, int resId) {
        // The drawable is loaded through the view's own context, so its resources decide which
        // variant is chosen.
        Drawable drawable = view.getContext().getResources().getDrawable(resId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    // ======================= 设置View的各种属性方法 ========================

    /**
     * 创建一个指定高度的LinearLayout空布局
     */
    public static LinearLayout createHeightSpacer(Context context, int height) {
        LinearLayout emptyLayout = new LinearLayout(context);
        // Height is given in dp and converted to pixels; the width fills the parent. The
        // LinearLayout.LayoutParams assume a LinearLayout parent.
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dipToPx(context, height));

        emptyLayout.setLayoutParams(emptyLayoutParams);
        return emptyLayout;
    }

    /**
     * 创建一个指定宽度的LinearLayout空布局
     */
    public static LinearLayout createWidthSpacer(Context context, int width) {
        LinearLayout emptyLayout = new LinearLayout(context);
        // The width here is in dp and the height fills the parent, the mirror image of
        // createHeightSpacer.
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, width), LinearLayout.LayoutParams.MATCH_PARENT);
        emptyLayout.setLayoutParams(emptyLayoutParams);
        return emptyLayout;
    }

    public static LinearLayout createColoredHeightSpacer(Context context, int height, int color) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dipToPx(context, height));

        emptyLayout.setLayoutParams(emptyLayoutParams);
        // Same spacer as createHeightSpacer, filled with a solid color int rather than a resource
        // id.
        emptyLayout.setBackgroundColor(color);
        return emptyLayout;
    }

    public static LinearLayout createColoredWidthSpacer(Context context, int width, int color) {
        LinearLayout emptyLayout = new LinearLayout(context);
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, width),
                LinearLayout.LayoutParams.MATCH_PARENT);

        emptyLayout.setLayoutParams(emptyLayoutParams);
        // Same spacer as createWidthSpacer, filled with a solid color int.
        emptyLayout.setBackgroundColor(color);
        return emptyLayout;
    }

    /**
     * 创建StateListDrawable
     */
    public static StateListDrawable createSelectorDrawable(Context context,
                                                           int unselectDrawable,
                                                           int selectDrawable) {
        // Both arguments are drawable resource ids, not colors.
        Drawable unselect = context.getResources().getDrawable(unselectDrawable);
        Drawable select = context.getResources().getDrawable(selectDrawable);

        return createStateListDrawable(unselect, select);
    }

    /**
     * 创建StateListDrawable
     */
    public static StateListDrawable createStateListDrawable(Drawable unselectDrawable,
                                                            Drawable selectDrawable) {
        // The first entry whose states all match the view is used. For example, an enabled view
        // that is focused but not pressed skips the first entry and matches the second, so it
        // shows select. An enabled view that is not focused reaches the third entry and shows
        // unselect. A disabled, focused view shows select through the fourth entry. The empty set
        // matches everything else, so it has to come last.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_enabled},
                selectDrawable);

        stateListDrawable.addState(new int[]{
                        android.R.attr.state_focused,
                        android.R.attr.state_enabled},
                selectDrawable);

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                unselectDrawable);

        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                selectDrawable);

        stateListDrawable.addState(new int[]{},
                unselectDrawable);

        return stateListDrawable;
    }

    /**
     * 创建ColorStateList
     */
    public static ColorStateList createStateListColor(int unselectColor, int selectColor) {
        // Uses the same state order as createStateListDrawable, so colors follow the same rules as
        // the drawable.
        ColorStateListBuilder statelistcolor = new ColorStateListBuilder();
        statelistcolor.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, selectColor);

        statelistcolor.addState(new int[]{android.R.attr.state_focused,
                android.R.attr.state_enabled}, selectColor);


        statelistcolor.addState(new int[]{android.R.attr.state_enabled}, unselectColor);
        statelistcolor.addState(new int[]{android.R.attr.state_focused}, selectColor);

        statelistcolor.addState(new int[]{}, unselectColor);

        // ColorStateList pairs stateSets[i] with colors[i], so both arrays have to keep the order
        // of the addState calls.
        return new ColorStateList(statelistcolor.getStateSets(), statelistcolor.getColors());
    }

    /**
     * 辅助类
     */
    static private class ColorStateListBuilder {
        /**
         * The two lists always stay the same length, because addState appends to both.
         */
        private List<int[]> stateSets;
        private List<Integer> colors;

        public ColorStateListBuilder() {
            stateSets = new ArrayList<>();
            colors = new ArrayList<>();
        }

        public void addState(int[] stateSet, int color) {
            stateSets.add(stateSet);
            colors.add(color);
        }

        public int[][] getStateSets() {
            int size = stateSets.size();
            int[][] stateSet = new int[size][];
            for (int i = 0; i < size; ++i) {
                // The caller's int arrays are placed in the result by reference, not copied.
                stateSet[i] = stateSets.get(i);
            }
            return stateSet;
        }

        public int[] getColors() {
            int size = colors.size();
            int[] color = new int[size];
            for (int i = 0; i < size; ++i) {
                // Unboxes each stored Integer into the primitive array that ColorStateList
                // expects.
                color[i] = colors.get(i);
            }
            return color;
        }
    }

    /**
     * 创建指定宽高的LinearLayout空布局
     */
    public static LinearLayout createSizedLayout(Context context, int w, int h) {
        // Both width and height are in dp.
        LinearLayout emptyLayout = new LinearLayout(context);
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, w),
                DensityUtil.dipToPx(context, h));

        emptyLayout.setLayoutParams(emptyLayoutParams);
        return emptyLayout;
    }

    /**
     * 创建指定宽高、指定背景色的LinearLayout空布局
     */
    public static LinearLayout createColoredSizedLayout(Context context, int w, int h, int color) {
        // Same as createSizedLayout, with a solid background color.
        LinearLayout emptyLayout = new LinearLayout(context);
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, w),
                DensityUtil.dipToPx(context, h));

        emptyLayout.setLayoutParams(emptyLayoutParams);
        emptyLayout.setBackgroundColor(color);
        return emptyLayout;
    }

    /**
     * 设置textView指定字体（assets目录下）
     *
     * @param context    上下文
     * @param textView   要设置字体的view
     * @param fontZHPath 字体路径
     */
    public static void setFont(Context context, TextView textView, String fontZHPath) {
        // Does nothing when context or textView is null or the path is empty. A path missing from
        // assets makes createFromAsset throw.
        if (context != null && textView != null) {
            if (!TextUtils.isEmpty(fontZHPath)) {
                Typeface face = Typeface.createFromAsset(context.getAssets(), fontZHPath);
                textView.setTypeface(face);
            }
        }
    }
}
