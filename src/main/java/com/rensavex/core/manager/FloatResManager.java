/*
 * Builds the floating window's menu entries and its red-dot and bubble-tip state from
 * DataManager's init, user and config data. The read flags for messages, gifts and vouchers are
 * static. updateItemMark sets a flag when its item is opened, and resetMarks clears them all, so
 * an item's dot stays hidden until the next reset even when new content arrives. Item ids 1, 2 and
 * 3 stand for messages, gifts and vouchers both in the menu list and in the marked-id list.
 */
package com.rensavex.core.manager;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.floatwindow.FloatItem;
import com.rensavex.core.floatwindow.FloatResult;
import com.rensavex.core.floatwindow.FloatStatus;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.open.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class FloatResManager {

    private static final String TAG = LogUtil.addTagPrefix("FloatResManager");
    
    /**
     * 悬浮窗消息是否已读
     */
    private static boolean msgRead;
    
    /**
     * 悬浮窗礼包是否已读
     */
    private static boolean giftRead;
    
    /**
     * 悬浮窗代金券是否已读
     */
    private static boolean voucherRead;
    
    /**
     * 是否已经显示了气泡提示
     */
    private static boolean floatTipDisplayed;
    

	public static boolean isMsgRead() {
		return msgRead;
	}


	public static boolean isGiftRead() {
		return giftRead;
	}


	/**
	 * While true, getFloatWindowStatus does not offer the bubble tip again; resetMarks sets it
	 * back to false.
	 */
	public static void setFloatTipDisplayed(boolean floatTipDisplayed) {
		FloatResManager.floatTipDisplayed = floatTipDisplayed;
	}


	/**
     * 重置红点状态
     */
    static void resetMarks() {
        msgRead = false;
        giftRead = false;
        voucherRead = false;
        
        floatTipDisplayed = false;
    }
    
    /**
     * 查询浮窗状态
     * 
     * @param ctx
     *            context
     * @param callback
     *            回调
     */
    public static void queryFloatStatus(final Context ctx,
                                        final SimpleCallback<FloatResult> callback) {
        if (callback != null) {
        	// Builds the menu and the status synchronously and passes them to the callback on the
        	// calling thread.
        	callback.callback(new FloatResult(buildFloatItems(ctx), getFloatWindowStatus(ctx)));
        }
    }
    
    static FloatStatus getFloatWindowStatus(Context ctx) {
        LogUtil.debug(TAG, "getFloatWindowStatus hasFloatTipDisplayed: " + floatTipDisplayed);

        final InitData initData = DataManager.getInstance().getInitData(ctx);
        final UserData userData = DataManager.getInstance().getUserData(ctx);


        // Tip item id 5 both counts as new gift content and is required for the bubble tip.
        final boolean moreGame = (initData.getTipItemId() == 5);

        // 消息
        final boolean hasMsg = userData.getUnreadMsgCount() > 0;
        // 礼包
        final boolean hasGift = AppHelper.hasNewGiftPacket(ctx) || moreGame;
        // 代金券
        final boolean hasVoucher = initData.isVoucherEnabled() && userData.getVoucherCount() > 0;

        // This config flag hides only the main dot; the per-item marks are still listed.
        boolean isRemoveFloat = DataManager.getInstance()
                .getConfigData(ctx)
                .isRemoveFloatMark();

        final ArrayList<Integer> hasMarkItemIds = new ArrayList<Integer>();
        if (hasMsg && !msgRead) {
            hasMarkItemIds.add(1);
        }
        if (hasGift && !giftRead) {
            hasMarkItemIds.add(2);
        }
        if (hasVoucher && !voucherRead) {
            hasMarkItemIds.add(3);
        }


        // The main dot depends only on whether content exists and ignores the read flags, while
        // the item list respects them. For example, unread messages with msgRead true give mark
        // true but no id 1. In the tip expression, && binds before || and the ternary covers the
        // whole chain. So the tip shows only when item 5 is the tip item, the user has not seen
        // it, floatTipDisplayed and the install jump flag are both false, and the user is not an
        // unauthenticated tourist.
        final FloatStatus status = new FloatStatus();
        // 返回的左上角是否都要拦截
        status.setInterceptMainClick(false);
        // 浮窗是否在左上角显示红点
        status.setMark((hasMsg || hasVoucher || hasGift)&&!isRemoveFloat);
        // 有需要标记的items
        status.setMarkedItemIds(hasMarkItemIds);

        // 是否显示气泡提示
        status.setShowTip(!moreGame || userData.isFloatTipShown() || floatTipDisplayed || AppInstallHelper.getJump() || userData.isTourist() && !userData.isAuth() ? false : true);

        return status;

    }
    
    /**
     * 更新某个item的标记为已读
     * 
     * @param ctx
     *            context
     * @param itemId
     *            item id
     */
    static FloatStatus updateItemMark(Context ctx, int itemId) {
        LogUtil.debug(TAG, "updateItemMark() called with: ctx = [" + ctx + "], itemId = [" + itemId + "]");

        // The status is recomputed from the application context, and the main dot is then cleared
        // in the returned value whatever the other items are.
        FloatStatus status = getFloatWindowStatus(ctx.getApplicationContext());
        status.setMark(false);
        // Only an id that is currently marked flips its read flag. Opening an unmarked item, or id
        // 0 or 5, changes nothing.
        if (status.getMarkedItemIds().contains(itemId)) {
            if(itemId==1)
                msgRead = true;
            else if(itemId==2){
                giftRead = true;

            }else if(itemId==3){

                voucherRead = true;
            }
            // Boxed removal is required; remove(itemId) with an int would remove by index instead of
            // by value.
            status.getMarkedItemIds().remove(Integer.valueOf(itemId));
        }

        LogUtil.debugFormat(TAG, "updateItemMark: %s", status);
        return status;
    }
    
    /**
     * The order and ids are fixed: account 0, messages 1, gifts 2, vouchers 3 when enabled, and
     * help 5. Every entry passes false for its boolean.
     */
    private static List<FloatItem> buildFloatItems(Context ctx) {
        final List<FloatItem> floatItems = new ArrayList<FloatItem>();
        
        floatItems.add(new FloatItem(0, ResUtil.getString(ctx, "my_float_account"), false, ResUtil.getDrawable(ctx, "my_float_item_account")));
        floatItems.add(new FloatItem(1, ResUtil.getString(ctx, "my_float_msg"), false, ResUtil.getDrawable(ctx, "my_float_item_message")));
        floatItems.add(new FloatItem(2, ResUtil.getString(ctx, "my_float_gift"), false, ResUtil.getDrawable(ctx, "my_float_item_gift")));

        // Voucher item appears only when enabled in init data, matching the hasVoucher check.
        if (DataManager.getInstance().getInitData(ctx).isVoucherEnabled()) {
            floatItems.add(new FloatItem(3, ResUtil.getString(ctx, "my_float_voucher"), false, ResUtil.getDrawable(ctx, "my_float_item_voucher")));
        }

        floatItems.add(new FloatItem(5, ResUtil.getString(ctx, "my_float_help"), false, ResUtil.getDrawable(ctx, "my_float_item_help")));
        return floatItems;
    }


}
