/*
 * Resizes an activity's content view as the soft keyboard appears and disappears. A global layout
 * listener on the first child of android.R.id.content measures the visible window height. When
 * that height changes, the child's height is set to the visible height if the drop exceeds a
 * quarter of the root height, and to the full root height otherwise, optionally hiding or showing
 * the navigation bar. The content view must already be set, because the constructor reads child 0
 * right away.
 */
package com.rensavex.core.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.rensavex.common.util.ImmersiveUtil;

/**
 * Android 软键盘偏移问题 (onCreate 中调用)
 */
public class KeyboardLayoutFixer {
    private static final boolean DEBUG_ENABLED = false;

    private int lastUsableHeight;
    private FrameLayout.LayoutParams contentParams;
    private View contentChild;
    private FrameLayout contentFrame;
    private boolean hideNavigationBar;

    private KeyboardLayoutFixer(final Activity activity, boolean hideNavigationBar) {
        this.hideNavigationBar = hideNavigationBar;
        this.contentFrame = activity.findViewById(android.R.id.content);
        this.contentChild = contentFrame.getChildAt(0);
        this.contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged(activity);
            }
        });
        // The cast holds because the child sits directly in the content FrameLayout.
        this.contentParams = (FrameLayout.LayoutParams) this.contentChild.getLayoutParams();
    }

    public static void assist(Activity activity) {
        assistWithNavigation(activity, true);
    }

    /**
     * Call this in activity#onCreate
     */
    public static void assistWithNavigation(Activity activity, boolean hideNavigationBar) {
        // The instance is not stored anywhere; the registered layout listener is what keeps it
        // alive.
        new KeyboardLayoutFixer(activity, hideNavigationBar);
    }

    private void onLayoutChanged(Activity activity) {
        int usableHeightNow = computeUsableHeight();

        // lastUsableHeight starts at 0, so the first layout pass always applies a height.
        if (usableHeightNow != lastUsableHeight) {

            int usableHeightSansKeyboard = contentChild.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // Example: root height 2000 and visible height 1200 give a difference of 800, which is
            // above 500, so the height becomes 1200. A visible height of 1900 gives a difference
            // of 100, so the height goes back to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                contentParams.height = usableHeightSansKeyboard - heightDifference;
                if (hideNavigationBar) {
                    // hide navigation bar
                    hideNavigationBarOf(activity);
                }
            } else {
                // keyboard probably just became hidden
                contentParams.height = usableHeightSansKeyboard;
                if (hideNavigationBar) {
                    // show navigation bar
                    showNavigationBar(activity);
                }
            }
            // Needed so the changed LayoutParams height takes effect on the next pass.
            contentChild.requestLayout();
            lastUsableHeight = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);

        // The visible frame leaves out the area covered by the keyboard, so its height shrinks
        // while the keyboard is open.
        return (r.bottom - r.top);
    }

    // 显示虚拟按键
    private void showNavigationBar(Activity activity) {
        ImmersiveUtil.showNavigationBar(activity.getWindow());
    }

    // 隐藏虚拟按键
    private void hideNavigationBarOf(Activity activity) {
        ImmersiveUtil.hideNavigationBar(activity.getWindow());
    }

}
