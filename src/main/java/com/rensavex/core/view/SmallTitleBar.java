/*
 * Builds a compact title bar with an optional left icon and left text, a center title, and a right
 * slot that shows either an icon or a text. The constructors inflate nothing. bind() stores the
 * Activity and the listener and then inflates the layout, so every setter called before bind()
 * does nothing and the getters return null. Setters return this for chaining and keep the right
 * icon and right text from being shown together. A click on either left view goes to onLeftClick,
 * and a click on either right view goes to onRightClick.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;

/**
 * <p>小的头部栏</p>
 */
public class SmallTitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * Used only to resolve drawable names in the icon setters.
     */
    private Activity activity;

    private SmallTitleBarListener listener;

    private ImageView leftIv;
    private TextView leftTv;
    private TextView centerTv;
    private TextView rightTv;
    private ImageView rightIv;

    public SmallTitleBar(Context context) {
        this(context, null);
    }

    public SmallTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only calls the parent constructor; the inner layout is added later by bind().
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // The layout name comes from getLayoutResName(), so a subclass can supply another layout,
        // provided it uses the same view names.
        View contentView = ResUtil.inflate(getContext(), getLayoutResName(), null);

        leftIv = ResUtil.findView(contentView, "my_title_bar_left_iv");
        leftIv.setOnClickListener(this);

        leftTv = ResUtil.findView(contentView, "my_title_bar_left_tv");
        leftTv.setOnClickListener(this);

        rightIv = ResUtil.findView(contentView, "my_title_bar_right_iv");
        rightIv.setOnClickListener(this);

        rightTv = ResUtil.findView(contentView, "my_title_bar_right_tv");
        rightTv.setOnClickListener(this);

        centerTv = ResUtil.findView(contentView, "my_title_bar_center_tv");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The inflated layout is added as a single child that fills this bar.
        addView(contentView, layoutParams);
    }

    /**
     * Override to swap the layout; every name looked up in initView() must exist in the
     * replacement.
     */
    protected String getLayoutResName() {
        return "my_small_title_bar";
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is bound; the views are matched by identity, because
        // View does not override equals.
        if (listener != null) {
            if (v.equals(leftIv) || v.equals(leftTv)) {
                listener.onLeftClick();
            } else if (v.equals(rightIv) || v.equals(rightTv)) {
                listener.onRightClick();
            }
        }
    }

    public void bind(Activity activity, SmallTitleBarListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Must run before the setters, because initView() is what creates the child views that the
        // setters check for null.
        initView();
    }

    public SmallTitleBar setLeftIcon(String resName) {
        if (leftIv != null) {
            // resName is resolved to a drawable id through the bound Activity.
            leftIv.setImageResource(ResUtil.getDrawableId(activity, resName));
            leftIv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Because this hides the center title, a later call to setCenterText makes the title visible
     * again.
     */
    public SmallTitleBar setLeftText(String content) {
        if (leftTv != null) {
            leftTv.setText(content);
            leftTv.setVisibility(View.VISIBLE);

            // 显示左侧文字时隐藏中间标题
            if (centerTv != null) {
                centerTv.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public SmallTitleBar setCenterText(String content) {
        if (centerTv != null) {
            centerTv.setText(content);
            centerTv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SmallTitleBar setRightIcon(String resName) {
        if (rightIv != null) {
            rightIv.setImageResource(ResUtil.getDrawableId(activity, resName));
            rightIv.setVisibility(View.VISIBLE);

            // 右侧图标与文字只显示其一
            if (rightTv != null) {
                rightTv.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public SmallTitleBar setRightText(String content) {
        if (rightTv != null) {
            rightTv.setText(content);
            rightTv.setVisibility(View.VISIBLE);

            // 右侧图标与文字只显示其一
            if (rightIv != null) {
                rightIv.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public SmallTitleBar setLeftIconAndTextVisible(boolean visible) {
        if (leftIv != null) {
            leftIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (leftTv != null) {
            leftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SmallTitleBar setLeftIconVisible(boolean visible) {
        if (leftIv != null) {
            leftIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SmallTitleBar setLeftTextVisible(boolean visible) {
        if (leftTv != null) {
            leftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SmallTitleBar setCenterTextVisible(boolean visible) {
        if (centerTv != null) {
            centerTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * The right text always gets the opposite state: passing false hides the icon and makes the
     * text visible, even if the text is empty.
     */
    public SmallTitleBar setRightIconVisible(boolean visible) {
        if (rightIv != null) {
            rightIv.setVisibility(visible ? View.VISIBLE : View.GONE);

            // 右侧图标与文字只显示其一
            if (rightTv != null) {
                rightTv.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * Mirrors setRightIconVisible: true shows the text and hides the icon, false hides the text
     * and shows the icon.
     */
    public SmallTitleBar setRightTextVisible(boolean visible) {
        if (rightTv != null) {
            rightTv.setVisibility(visible ? View.VISIBLE : View.GONE);

            // 右侧图标与文字只显示其一
            if (rightIv != null) {
                rightIv.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * Hides both right views; unlike the visibility setters, this never reveals the other view.
     */
    public SmallTitleBar hideRightViews() {
        if (rightTv != null) {
            rightTv.setVisibility(View.GONE);
        }
        if (rightIv != null) {
            rightIv.setVisibility(View.GONE);
        }
        return this;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public TextView getCenterTv() {
        return centerTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public interface SmallTitleBarListener {

        void onLeftClick();

        void onRightClick();
    }
}
