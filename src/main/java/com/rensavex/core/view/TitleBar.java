/*
 * Builds an activity title bar with a left icon, a left text and a right icon, each of which
 * reports clicks to a TitleBarListener. The layout is inflated only in bind(), so setters called
 * before it do nothing and the getters return null. Every setter returns this, so calls can be
 * chained after bind(). The left icon and left text share one callback, and the right icon has its
 * own.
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
import com.rensavex.common.util.StringUtil;

/**
 * <p>用于显示Activity标题的自定义TitleBar</p>
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

    private Activity activity;

    private TitleBarListener listener;

    private ImageView leftIv;
    private TextView leftTv;
    private ImageView rightIv;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only calls the parent constructor; the child views are added later by bind().
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // Views are looked up by name in the layout returned by getLayoutResName(); a subclass
        // layout must contain the same names.
        View contentView = ResUtil.inflate(getContext(), getLayoutResName(), null);

        leftIv = ResUtil.findView(contentView, "my_title_bar_left_iv");
        leftIv.setOnClickListener(this);

        leftTv = ResUtil.findView(contentView, "my_title_bar_left_tv");
        leftTv.setOnClickListener(this);

        rightIv = ResUtil.findView(contentView, "my_title_bar_right_iv");
        rightIv.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, layoutParams);
    }

    /**
     * Override to use another layout that contains the same view names.
     */
    protected String getLayoutResName() {
        return "my_title_bar";
    }

    @Override
    public void onClick(View v) {
        // The left icon and left text both trigger onLeftClick; nothing is reported when no
        // listener is bound.
        if (listener != null) {
            if (v.equals(leftIv) || v.equals(leftTv)) {
                listener.onLeftClick();
            } else if (v.equals(rightIv)) {
                listener.onRightClick();
            }
        }
    }

    public void bind(Activity activity, TitleBarListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Must be called before any setter, because the setters skip views that are still null.
        initView();
    }

    public TitleBar setLeftIcon(String resName) {
        if (leftIv != null) {
            leftIv.setImageResource(ResUtil.getDrawableId(activity, resName));
            leftIv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar setLeftText(String content) {
        if (leftTv != null) {
            // An empty string hides the label instead of showing a blank one; for example,
            // setLeftText("") makes it GONE.
            if (StringUtil.isEmpty(content)) {
                leftTv.setVisibility(View.GONE);
            } else {
                leftTv.setText(content);
                leftTv.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public TitleBar setRightIcon(String resName) {
        if (rightIv != null) {
            // resName is resolved to a drawable id through the Activity passed to bind().
            rightIv.setImageResource(ResUtil.getDrawableId(activity, resName));
            rightIv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TitleBar setLeftIconVisible(boolean visible) {
        if (leftIv != null) {
            leftIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public TitleBar setLeftTextVisible(boolean visible) {
        if (leftTv != null) {
            leftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public TitleBar setLeftIconAndTextVisible(boolean visible) {
        if (leftIv != null) {
            leftIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (leftTv != null) {
            leftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public TitleBar setRightIconVisible(boolean visible) {
        if (rightIv != null) {
            rightIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public interface TitleBarListener {

        void onLeftClick();

        void onRightClick();
    }
}
