/*
 * Shows the floating icon's menu as a PopupWindow at the Activity's left or right edge, listing
 * FloatItems through a FloatItemAdapter. The layout is inflated once in the constructor. show
 * chooses the background and which close button is visible for the side, starts the slide-in and
 * shows the popup. dismiss plays the slide-out and dismisses the popup when it ends. Each
 * dismissal of the popup reaches the OnDismissListener, which calls onClose on the listener, and
 * taps on items go to the listener without closing the menu.
 */
package com.rensavex.core.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensavex.common.util.ResUtil;

import java.util.List;

/**
 * Popup Menu
 */
public class FloatMenu implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Receives menu events: onClose after the popup has been dismissed, and onItemSelected with
     * the tapped FloatItem.
     */
    public interface FloatMenuListener {
        void onClose();

        void onItemSelected(FloatItem item);
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private ImageView leftCloseBtn;
    private ImageView rightCloseBtn;
    private ListView listView;
    private FloatItemAdapter adapter;
    private FloatMenuListener listener;
    /**
     * The side given to the latest show call; both animations read it to choose their slide
     * direction.
     */
    private boolean leftSide;
    private LinearLayout menuView;

    FloatMenu(Activity activity, List<FloatItem> list, FloatMenuListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.adapter = new FloatItemAdapter(activity, list);
        initViews();
    }

    private void initViews() {
        menuView = (LinearLayout) ResUtil.inflateLayout(activity, "my_host_layout_float_menu", null);

        leftCloseBtn = ResUtil.findViewByName(menuView, "my_host_float_close_btn_left");
        leftCloseBtn.setOnClickListener(this);

        rightCloseBtn = ResUtil.findViewByName(menuView, "my_host_float_close_btn_right");
        rightCloseBtn.setOnClickListener(this);

        listView = ResUtil.findViewByName(menuView, "my_host_float_list_view");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The popup takes focus only on API level 18 and below.
        popupWindow.setFocusable(Build.VERSION.SDK_INT <= 18);
        popupWindow.setContentView(menuView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    private boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    void show(boolean isLeftSide) {
        leftSide = isLeftSide;
        // leftSide is recorded before this check, so an empty menu is not shown but still sets the
        // side that later animations use.
        if (popupWindow == null || adapter == null || adapter.getCount() == 0) {
            return;
        }

        // A left-side menu shows the right close button and the left background, and a right-side
        // menu the opposite.
        if (isLeftSide) {
            listView.setBackgroundResource(ResUtil.getDrawableId(activity, "my_host_shape_float_bg_left"));
            leftCloseBtn.setVisibility(View.GONE);
            rightCloseBtn.setVisibility(View.VISIBLE);
        } else {
            listView.setBackgroundResource(ResUtil.getDrawableId(activity, "my_host_shape_float_bg_right"));
            rightCloseBtn.setVisibility(View.GONE);
            leftCloseBtn.setVisibility(View.VISIBLE);
        }

        // Called before showAtLocation while isShowing is still false, so the slide-in runs as the
        // menu opens; if the popup is already showing, no animation runs.
        animateIn();
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER_VERTICAL | (isLeftSide ? Gravity.LEFT : Gravity.RIGHT),
                0, 0);
    }

    private void animateIn() {
        if (!isShowing()) {
            // The slide starts one menu width toward the edge: a left menu 200 pixels wide moves
            // from -200 to 0 over 300 ms while fading in, and before menuView is laid out getWidth
            // is 0, so only the fade shows.
            ObjectAnimator translation = ObjectAnimator.ofFloat(menuView, "translationX",
                    leftSide ? -menuView.getWidth() : menuView.getWidth(), 0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(menuView, "alpha", 0.0F, 1.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translation, alpha);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    private void animateOut() {
        if (isShowing()) {
            ObjectAnimator translation = ObjectAnimator.ofFloat(menuView, "translationX",
                    0f, leftSide ? -menuView.getWidth() : menuView.getWidth());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(menuView, "alpha", 1.0F, 0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(translation, alpha);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because dismissPopup or an outside touch may have closed the
                    // popup during the 300 ms animation.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            animatorSet.start();
        }
    }

    void dismiss() {
        animateOut();
    }

    /**
     * Closes at once without the slide-out; the dismiss listener still reports onClose.
     */
    void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    void updateItems(final List<FloatItem> list) {
        if (listView != null) {
            // Posted to the ListView so the list is swapped and refreshed on the UI thread.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu stays open after a tap; closing it is left to the listener or the close
        // buttons.
        FloatItem item = (FloatItem) adapter.getItem(position);
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }
}
