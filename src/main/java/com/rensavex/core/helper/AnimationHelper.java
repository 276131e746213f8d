/*
 * Static factories for view animations: one loads an anim resource by its name through ResUtil,
 * the others build a horizontal shake and an alpha fade in code.
 */
package com.rensavex.core.helper;

import android.app.Activity;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.rensavex.common.util.ResUtil;

public class AnimationHelper {

    /**
     * 加载动画
     */
    public static Animation loadAnimation(Activity act, String resName) {
        // The resource is looked up by name at runtime, so renaming the anim file changes the ID
        // found here without a compile error.
        return AnimationUtils.loadAnimation(act, resolveResId(act, resName));
    }

    private static int resolveResId(Context ctx, String name) {
        return ResUtil.getAnimId(ctx, name);
    }

    /**
     * 晃动动画
     */
    public static Animation createShakeAnimation(int counts) {
        // The offsets are in pixels. The CycleInterpolator maps time to a sine, so the view swings
        // between +10 and -10 px on X and ends back at 0.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // With counts = 3, the view makes three full back-and-forth swings within the 500 ms
        // duration.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * 透明度渐变动画
     */
    public static Animation createFadeAnimation(long duration, float fromAlpha, float toAlpha, Animation.AnimationListener animationListener) {
        Animation fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        fadeAnimation.setDuration(duration);
        // Fill-after keeps the final alpha once the animation ends, so fading to 0 leaves the view
        // invisible while it still takes up layout space.
        fadeAnimation.setFillAfter(true);
        if (animationListener != null) {
            fadeAnimation.setAnimationListener(animationListener);
        }
        return fadeAnimation;
    }
}
