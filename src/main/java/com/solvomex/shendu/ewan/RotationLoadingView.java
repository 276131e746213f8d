/*
 * Spinner view that draws an open white ring and turns the whole view with a repeating rotation.
 * The start and stop methods switch the animation and the visibility together.
 */
package com.solvomex.shendu.ewan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转加载动画
 */
public class RotationLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ObjectAnimator animator;

    public RotationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is a tenth of the shorter side, and the arc box is inset by it. For example, a
        // 100x80 view gives stroke 8 and a box from (8,8) to (92,72), with a 270° arc starting at
        // 3 o'clock.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        arcRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(arcRect, 0, 270, false, paint);
    }

    /**
     * 开始旋转
     */
    public void startRotationAnimation() {
        setVisibility(VISIBLE);
        if (animator == null) {
            // Created once and reused. It animates the view's own rotation property one full turn
            // per second, repeating forever at a constant speed.
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        // Prevents a restart from 0° when the spinner is already running, which would make it
        // jump.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 停止旋转并隐藏
     */
    public void stopRotationAnimation() {
        if (animator != null) {
            // Cancel leaves the view at its current angle, and the next start begins again from
            // 0°. INVISIBLE keeps the view's layout space.
            animator.cancel();
        }
        setVisibility(INVISIBLE);
    }
}
