/*
 * Looks up app resources and views by their string names rather than generated constants, always
 * resolving the name against the context's own package through getIdentifier. Every getter builds
 * on getResId, so a misspelt name yields id 0. The id-returning methods pass that 0 straight back,
 * and the value-loading methods hand it to Resources, where it fails. Many methods are aliases
 * that forward to another one unchanged.
 */
package com.rensavex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 资源工具类: 按资源名称和类型在应用包中查找资源
 */
public class ResUtil {

    /**
     * 获取资源 ID
     *
     * @param name 资源名称
     * @param type 资源类型, 比如 string、drawable、id
     * @return 资源 ID, 找不到时为 0
     */
    public static int getResId(Context ctx, String name, String type) {
        // Returns 0 when no resource of that type and name exists; passing that 0 on to Resources
        // raises Resources.NotFoundException.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /**
     * 获取字符串
     */
    public static String getString(Context ctx, String name) {
        return ctx.getResources().getString(getResId(ctx, name, "string"));
    }

    public static String getStringRes(Context ctx, String name) {
        return getString(ctx, name);
    }

    public static String getResString(Context ctx, String name) {
        return getString(ctx, name);
    }

    /**
     * 获取格式化的字符串
     */
    public static String formatString(Context ctx, String name, Object... args) {
        // args fill the format specifiers of the string resource, e.g. a resource "Hello %1$s"
        // with the argument "user1" gives "Hello user1".
        return ctx.getResources().getString(getResId(ctx, name, "string"), args);
    }

    public static String getFormattedString(Context ctx, String name, Object... args) {
        return formatString(ctx, name, args);
    }

    public static int getDrawableId(Context ctx, String name) {
        return getResId(ctx, name, "drawable");
    }

    public static Drawable getDrawable(Context ctx, String name) {
        return ctx.getResources().getDrawable(getDrawableId(ctx, name));
    }

    /**
     * 获取颜色值
     */
    public static int getColor(Context ctx, String name) {
        return ctx.getResources().getColor(getResId(ctx, name, "color"));
    }

    /**
     * 获取颜色值(与 getColor 相同)
     */
    public static int getColorId(Context ctx, String name) {
        // Returns the resolved color value, not a resource id, exactly as getColor does.
        return getColor(ctx, name);
    }

    public static ColorStateList getColorStateList(Context ctx, String name) {
        return ctx.getResources().getColorStateList(getResId(ctx, name, "color"));
    }

    public static int getLayoutId(Context ctx, String name) {
        return getResId(ctx, name, "layout");
    }

    public static int getStyleId(Context ctx, String name) {
        return getResId(ctx, name, "style");
    }

    public static int getAnimId(Context ctx, String name) {
        return getResId(ctx, name, "anim");
    }

    public static int getAnimResId(Context ctx, String name) {
        return getAnimId(ctx, name);
    }

    public static int getDimenId(Context ctx, String name) {
        return getResId(ctx, name, "dimen");
    }

    public static int getDimenResId(Context ctx, String name) {
        return getDimenId(ctx, name);
    }

    /**
     * 获取尺寸的像素值
     */
    public static int getDimenPx(Context ctx, String name) {
        // getDimensionPixelSize converts the dimension to pixels for the current density and
        // rounds it to a whole pixel count.
        return ctx.getResources().getDimensionPixelSize(getDimenId(ctx, name));
    }

    public static int getDimenPixelId(Context ctx, String name) {
        return getDimenPx(ctx, name);
    }

    public static int getIntegerRes(Context ctx, String name) {
        // Returns the resource id of the integer resource, not the integer it holds.
        return getResId(ctx, name, "integer");
    }

    public static int getBoolRes(Context ctx, String name) {
        // Likewise returns the id of the bool resource, not its value.
        return getResId(ctx, name, "bool");
    }

    /**
     * 加载布局, parent 不为空时添加到 parent 中
     */
    public static View inflate(Context ctx, String layout, ViewGroup parent) {
        // With a non-null parent, the inflated view is attached to it and LayoutInflater returns
        // the parent itself rather than the new view; with null, it returns the new root view.
        return LayoutInflater.from(ctx).inflate(getLayoutId(ctx, layout), parent);
    }

    /**
     * 加载布局, 只使用 parent 的布局参数, 不添加到 parent 中
     */
    public static View inflateLayout(Context ctx, String layout, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params, and the new view comes
        // back unattached, ready to be added elsewhere or given to a dialog.
        return LayoutInflater.from(ctx).inflate(getLayoutId(ctx, layout), parent, false);
    }

    /**
     * 在 View 中按 id 名称查找子 View
     */
    public static <T extends View> T findView(View root, String name) {
        // The id is looked up in the root view's own context; the generic return is an unchecked
        // cast, so assigning the result to the wrong view type fails with ClassCastException at
        // the call site.
        return root.findViewById(getResId(root.getContext(), name, "id"));
    }

    /**
     * 在 Activity 中按 id 名称查找 View
     */
    public static <T extends View> T findView(Activity activity, String name) {
        return activity.findViewById(getResId(activity, name, "id"));
    }

    public static <T extends View> T findViewByName(View root, String name) {
        return findView(root, name);
    }

    public static <T extends View> T findViewByName(Activity activity, String name) {
        return findView(activity, name);
    }

    public static <T extends View> T findChildView(View root, String name) {
        return findView(root, name);
    }

    public static <T extends View> T findViewInRoot(View root, String name) {
        return findView(root, name);
    }

    public static <T extends View> T findViewInGroup(Activity activity, String name, ViewGroup container) {
        // The name is resolved through the activity's package, but the search covers only the
        // container's subtree.
        return container.findViewById(getResId(activity, name, "id"));
    }

    /**
     * 释放 View 持有的图片
     */
    public static void recycleView(View view) {
        // Clears the background and, for an ImageView, the image drawable, so the view no longer
        // holds those drawables; a null view is ignored.
        if (view != null) {
            view.setBackgroundDrawable(null);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }

    /**
     * 设置 View 隐藏(GONE)或显示
     */
    public static void setViewGone(View view, boolean isGone) {
        if (view != null) {
            // true gives GONE, so the view also stops taking layout space; false gives VISIBLE,
            // never INVISIBLE.
            view.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }
    }
}
