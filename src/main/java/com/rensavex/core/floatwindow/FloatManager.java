/*
 * Keeps one shared instance that loads the floating icon's data and shows it on an Activity. show
 * stores the status and, when there is no view or the Activity changed, calls createAndShow, which
 * either reloads through initFloat or builds the view. initFloat runs loadFloatData on
 * TaskExecutor; that rebuilds floatState and queries FloatResManager, and its callback marks the
 * data ready and creates the view when the context is an Activity. The view is built on the UI
 * thread from floatState, which is shared across these threads, and sends clicks to SdkManager.
 */
package com.rensavex.core.floatwindow;

import android.app.Activity;
import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.TaskExecutor;
import com.rensavex.core.manager.FloatResManager;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.open.SimpleCallback;

import java.util.ArrayList;

/**
 * 悬浮窗管理类
 */
public class FloatManager {
    private static final String TAG = LogUtil.addTagPrefix("FloatManager");

    private static FloatManager instance = null;

    private FloatView floatView;
    private FloatState floatState;
    /**
     * False while a load runs and true once the status query has answered; while false, show and
     * createAndShow log and do not display.
     */
    private volatile boolean ready;
    /**
     * Passed to each new FloatView; destroy resets it to false.
     */
    private boolean hidden;

    private FloatManager() {
    }

    public static FloatManager getInstance() {
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager();
                }
            }
        }
        return instance;
    }

    private void initFloat(final Context ctx) {
        LogUtil.debug(TAG, "initFloat() called");

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FloatManager.this.loadFloatData(ctx);
            }
        });
    }

    /**
     * Replaces floatState with a fresh object, so data from the previous load, including status
     * set by show, is dropped until the callback sets it again.
     */
    private void loadFloatData(final Context ctx) {
        // Cleared before the state is replaced, so show and createAndShow treat the data as not
        // ready until the query answers.
        ready = false;
        floatState = new FloatState();
        floatState.setDrawables(buildDrawables(ctx));
        floatState.setItems(new ArrayList<FloatItem>());

        FloatResManager.queryFloatStatus(ctx.getApplicationContext(), new SimpleCallback() {
            @Override
            public void callback(Object o) {
                onFloatResult((FloatResult) o);
            }

            public void onFloatResult(FloatResult result) {
                floatState.setStatus(result.getStatus());
                // An item is skipped if its id is already in floatState, so a result with ids 1,
                // 2, 1 leaves the first 1 and then 2.
                for (FloatItem item : result.getItems()) {
                    if (!hasItem(item.getItemId())) {
                        floatState.getItems().add(item);
                    }
                }
                ready = true;
                // A non-Activity context only loads the data; the view appears on the next show
                // call.
                if (ctx instanceof Activity && !isDataIncomplete()) {
                    createAndShowFinal((Activity) ctx);
                }
            }
        });
    }

    private FloatDrawables buildDrawables(Context ctx) {
        FloatDrawables res = new FloatDrawables();
        res.setNormalDrawable(ResUtil.getDrawable(ctx, "my_float_main_normal"));
        res.setNormalRedPointDrawable(ResUtil.getDrawable(ctx, "my_float_main_mark"));
        res.setSmallLeftDrawable(ResUtil.getDrawable(ctx, "my_float_small_left_normal"));
        res.setSmallRightDrawable(ResUtil.getDrawable(ctx, "my_float_small_right_normal"));
        res.setSmallLeftRedPointDrawable(ResUtil.getDrawable(ctx, "my_float_small_left_mark"));
        res.setSmallRightRedPointDrawable(ResUtil.getDrawable(ctx, "my_float_small_right_mark"));

        return res;
    }

    private boolean hasItem(int itemID) {
        boolean hasItem = false;
        // Returns false when floatState or its item list is null or empty, so the first item of
        // each id is added.
        if (floatState != null && floatState.getItems() != null && !floatState.getItems().isEmpty()) {
            for (FloatItem item : floatState.getItems()) {
                if (item.getItemId() == itemID) {
                    hasItem = true;
                    break;
                }
            }
        }
        return hasItem;
    }

    /**
     * 创建并显示悬浮图标
     */
    private void createAndShow(final Activity ctx) {
        LogUtil.debug(TAG, "createAndShow: ctx: " + ctx);
        // An empty item list also counts as incomplete, so a server that returns no items causes a
        // reload each time show is called.
        if (isDataIncomplete()) { // 如果数据不完整，先加载，再显示
            initFloat(ctx);
        } else {
            // Reached when the data looks complete but a reload is still in progress; the view is
            // left for a later show call.
            if (!ready) {
                LogUtil.error(TAG, "createAndShow: Not Ready!");
                return;
            }
            createAndShowFinal(ctx);
        }
    }

    /**
     * loadFloatData sets the drawables and an empty list at once, so after a load it is the
     * callback's status and items that make the data complete.
     */
    private boolean isDataIncomplete() {
        return floatState == null || floatState.getDrawables() == null
                || floatState.getStatus() == null || floatState.getItems() == null || floatState.getItems().isEmpty();
    }

    // 直接展示
    private void createAndShowFinal(final Activity ctx) {
        LogUtil.debug(TAG, "createAndShowFinal: ctx: " + ctx);
        // floatView is assigned inside this runnable, so it stays null for other callers until the
        // runnable has run.
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view gets floatState's item list and the current hidden flag; its click
                // callbacks go to SdkManager with the application context, not the Activity.
                floatView = new FloatView(ctx, floatState.getDrawables(),
                        floatState.getStatus(), floatState.getItems(), hidden,
                        new FloatView.FloatViewListener() {
                            @Override
                            public void onMainIconClick() {
                                SdkManager.getInstance().onFloatClick(ctx.getApplicationContext());
                            }

                            @Override
                            public void onItemSelected(int itemId) {
                                SdkManager.getInstance().onFloatItemClick(ctx.getApplicationContext(), itemId);
                            }
                        });
                floatView.show();
            }
        });
    }

    /**
     * Ignored until a view exists, so an earlier status is only kept if show stores it before the
     * view is created.
     */
    public void updateStatus(FloatStatus status) {
        if (floatView != null) {
            floatState.setStatus(status);
            floatView.onStatusChanged(floatState.getStatus());
        }
    }

    /**
     * 显示悬浮窗
     *
     * @param ctx    activity
     * @param status 悬浮窗状态
     */
    public synchronized void show(Activity ctx, FloatStatus status) {
        LogUtil.debug(TAG, "show() called with: act = [" + ctx + "], status = [" + status + "]");
        // The status is stored before the ctx check, so a call with a null Activity still updates
        // a loaded state.
        if (floatState != null && status != null) {
            floatState.setStatus(status);
        }

        if (ctx == null) {
            return;
        }

        // If there is no view, one is built; if the Activity changed, the old view is destroyed
        // and rebuilt; during a reload only a log is written; otherwise the existing view is shown
        // again.
        if (floatView == null) {
            LogUtil.warn(TAG, "mFloat is null");
            createAndShow(ctx);
        } else if (!ctx.equals(floatView.getActivity())) {
            LogUtil.error(TAG, "show: Activity Changed!");
            floatView.destroy();
            createAndShow(ctx);
        } else if (!ready) {
            LogUtil.error(TAG, "show: Not Ready");
        } else {
            floatView.show();
        }
    }

    /**
     * 隐藏悬浮框
     */
    public synchronized void hide() {
        LogUtil.debug(TAG, "hide() called");
        if (floatView != null) {
            floatView.hide();
        }
    }

    /**
     * hidden is reset only when a view existed, so a call with no view leaves it as it was.
     */
    public synchronized void destroy() {
        if (floatView != null) {
            floatView.destroy();
            floatView = null;
            hidden = false;
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
