/*
 * Hosts the user center: a close button, a four-tab navigation bar and a fragment container that
 * shows the account, message or gift page. An entrance value, read from saved state or the launch
 * intent, sets both the first highlighted tab and the default fragment tag. Tab taps send a report
 * event and switch fragments, and switchFragment keeps the highlighted tab matched to the page
 * being shown. The fromFloat flag stops createFragment from reporting until the first
 * switchFragment call clears it. Each resume reapplies the tab highlight and refreshes the message
 * badge from a server query.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.GiftFragment;
import com.rensavex.core.fragment.MessageListFragment;
import com.rensavex.core.fragment.UserCenterFragment;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.FloatResManager;
import com.rensavex.core.manager.MessageManager;
import com.rensavex.core.manager.ReportManager;
import com.rensavex.core.view.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseFragmentActivity implements
        View.OnClickListener, NavigationBar.OnTabSelectedListener {

    /**
     * These keys are used both for the launch intent extras and for the saved instance state
     * bundle.
     */
    private static final String EXTRA_ENTRANCE = "entrance";
    private static final String EXTRA_FROM_FLOAT = "from_float";

    // tab
    public static final int TAB_ACCOUNT = 0;
    /**
     * The TAB_ values are the tabIds given to each TabItem and handed back in onTabSelected.
     */
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_GIFT = 2;
    public static final int TAB_HELP = 3;

    // from which tab
    public static final int ENTRANCE_ACCOUNT = 0;
    /**
     * These are the entrance values for launchToTab; readArguments maps each one to the matching
     * tab, and any other value, including ENTRANCE_ACCOUNT, opens the account tab.
     */
    public static final int ENTRANCE_MESSAGE = 1;
    public static final int ENTRANCE_GIFT = 2;

    /**
     * Starts with no entrance or from_float extras, so readArguments falls back to entrance 0 (the
     * account tab) and fromFloat false, and the opening page gets its report event.
     */
    public static void launch(Context ctx) {
        AppHelper.startActivityClass(ctx, UserCenterActivity.class);
    }

    /**
     * Marks the launch as from_float, which stops createFragment from reporting the first page;
     * toWhere is expected to be one of the ENTRANCE_ values.
     */
    public static void launchToTab(Context ctx, int toWhere) {
        Intent intent = new Intent(ctx, UserCenterActivity.class);
        intent.putExtra(EXTRA_ENTRANCE, toWhere);
        intent.putExtra(EXTRA_FROM_FLOAT, true);
        AppHelper.startIntent(ctx, intent);
    }

    /**
     * entrance and fromFloat are the only values saved across recreation; selectedTab is
     * recomputed from entrance.
     */
    private int entrance;
    /**
     * True while the first page comes from launchToTab; switchFragment clears it for the rest of
     * the activity's life.
     */
    private boolean fromFloat;
    private ImageView closeButton;
    private NavigationBar navigationBar;
    /**
     * The TAB_ id to highlight. onResume reapplies it, and the help tab never becomes it, so
     * coming back from HelpActivity highlights the previous tab again.
     */
    private int selectedTab;

    @Override
    protected String getLayoutResName() {
        return "my_activity_center";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so a recreated activity keeps its original
        // entrance.
        if (savedInstanceState != null) {
            entrance = savedInstanceState.getInt(EXTRA_ENTRANCE, 0);
            fromFloat = savedInstanceState.getBoolean(EXTRA_FROM_FLOAT, false);
        } else {
            entrance = (getIntent() == null) ? 0 : getIntent().getIntExtra(EXTRA_ENTRANCE, 0);
            // A missing intent counts as fromFloat true; an intent without the extra counts as
            // false.
            fromFloat = (getIntent() == null) || getIntent().getBooleanExtra(EXTRA_FROM_FLOAT, false);
        }
        // Example: entrance 2 selects TAB_GIFT, while entrance 0 or 7 selects TAB_ACCOUNT, which
        // matches the default branch of getDefaultFragmentTag.
        switch (entrance) {
            case ENTRANCE_MESSAGE:
                selectedTab = TAB_MESSAGE;
                break;
            case ENTRANCE_GIFT:
                selectedTab = TAB_GIFT;
                break;
            default:
                selectedTab = TAB_ACCOUNT;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the keys read back in readArguments, so state survives a
        // restore.
        outState.putInt(EXTRA_ENTRANCE, entrance);
        outState.putBoolean(EXTRA_FROM_FLOAT, fromFloat);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        closeButton = findViewByResName("my_close_btn");
        closeButton.setOnClickListener(this);
        navigationBar = findViewByResName("my_navigation_bar");
        List<NavigationBar.TabItem> itemList = createTabItems();
        // The navigation bar gets View.VISIBLE in portrait and View.GONE otherwise; the
        // tabs pick their backgrounds by the same condition.
        navigationBar.setup(itemList, AppHelper.isPortrait(this)?View.VISIBLE:View.GONE, this);
    }

    /**
     * Builds the four tabs in display order: account, message, gift, help. In portrait the first
     * tab uses the first background pair, the last tab the end pair, and the two middle tabs the
     * middle pair; every tab shares the same text colors.
     */
    private List<NavigationBar.TabItem> createTabItems()
    {
        List<NavigationBar.TabItem> itemList = new ArrayList<>();
        itemList.add(createTabItem(TAB_ACCOUNT, "my_center_account",
                "my_center_item_account_unselected",
                "my_center_item_account_selected",
                "my_black_7f48464c",
                "my_white",
                "my_tab_first_bg_normal",
                "my_tab_first_bg_selected"));

        itemList.add(createTabItem(TAB_MESSAGE, "my_center_message",
                "my_center_item_msg_unselected",
                "my_center_item_msg_selected",
                "my_black_7f48464c",
                "my_white",
                "my_tab_middle_bg_normal",
                "my_tab_middle_bg_selected"));

        itemList.add(createTabItem(TAB_GIFT, "my_center_gift",
                "my_center_item_gift_unselected",
                "my_center_item_gift_selected",
                "my_black_7f48464c",
                "my_white",
                "my_tab_middle_bg_normal",
                "my_tab_middle_bg_selected"));

        itemList.add(createTabItem(TAB_HELP, "my_center_help",
                "my_center_item_help_unselected",
                "my_center_item_help_selected",
                "my_black_7f48464c",
                "my_white",
                "my_tab_end_bg_normal",
                "my_tab_end_bg_selected"));
        return itemList;
    }
    
    /**
     * Resolves each resource name to an id through ResUtil and the base class lookups, then wraps
     * the ids in a TabItem. Example: in landscape the account tab's my_tab_first_bg_normal is
     * ignored and my_tab_bg_unselected is used instead, so every tab gets the same background
     * pair.
     */
    private NavigationBar.TabItem createTabItem(int tabId, String textResName, String normalDrawableResName,
            String selectedDrawableResName, String normalTextColorResName, String selectedTextColorResName, 
            String normalBackgroundDrawableResName, String selectedBackgroundDrawableResName)
    {
        // The same isPortrait check drives the navigation bar setup, so the tab backgrounds
        // and the bar's mode stay in step.
        boolean isPortrait = AppHelper.isPortrait(this);
        int textStrId = ResUtil.getResId(this, textResName, "string");
        int normalDrawableId = getDrawableId(normalDrawableResName);
        int selectedDrawableId = getDrawableId(selectedDrawableResName);
        int normalTextColorId = getColorId(normalTextColorResName);
        int selectedTextColorId = getColorId(selectedTextColorResName);
        int normalBackgroundDrawableId = getDrawableId(
               isPortrait ? normalBackgroundDrawableResName : "my_tab_bg_unselected");
        int selectedBackgroundDrawableId = getDrawableId(
                isPortrait ? selectedBackgroundDrawableResName : "my_tab_bg_selected");
        
        return new NavigationBar.TabItem(tabId, textStrId, normalDrawableId,
                selectedDrawableId, normalTextColorId, selectedTextColorId, 
                normalBackgroundDrawableId, selectedBackgroundDrawableId);
    }

    /**
     * The gift badge is set only here, once per creation; the message badge is refreshed in
     * onResume instead.
     */
    @Override
    protected void initData() {
        updateGiftBadge();
    }

    /**
     * Must agree with readArguments, because the same entrance picks both the tab and this tag;
     * for example, entrance 1 gives TAB_MESSAGE and MessageListFragment.
     */
    @Override
    protected String getDefaultFragmentTag() {
        switch (entrance) {
            case ENTRANCE_MESSAGE:
                return "MessageListFragment";
            case ENTRANCE_GIFT:
                return "GiftFragment";
            default:
                return "UserCenterFragment";
        }
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    /**
     * Returns a new fragment for the message and gift tags; every other tag, including
     * UserCenterFragment, goes to the base class.
     */
    @Override
    public BaseFragment findFragment(String tag) {
        if ("MessageListFragment".equals(tag)) {
            return new MessageListFragment();
        } else if ("GiftFragment".equals(tag)) {
            return new GiftFragment();
        } else {
            return super.findFragment(tag);
        }
    }

    /**
     * Uses the same tag-to-fragment mapping as findFragment and also sends one report event per
     * page, but only while fromFloat is false; the account page here is a new UserCenterFragment.
     */
    @Override
    protected BaseFragment createFragment(String tag) {
        if ("MessageListFragment".equals(tag)) {
            // message
            if (!fromFloat)
                ReportManager.reportEvent1(this, false);
            return new MessageListFragment();
        } else if ("GiftFragment".equals(tag)) {
            // gift
            if (!fromFloat)
                ReportManager.reportEvent2(this, false);
            return new GiftFragment();
        } else {
            if (!fromFloat)
                ReportManager.reportEvent6(this, false);
            return new UserCenterFragment();
        }
    }

    /**
     * Clearing fromFloat first means any later createFragment call reports its page. The tab is
     * then picked from the target's page id, so a fragment whose page id matches none of the tags
     * highlights the account tab.
     */
    @Override
    public void switchFragment(BaseFragment target, boolean replace, boolean addToBackStack) {
        fromFloat = false;
        selectTabForFragment(target.getPageId());
        super.switchFragment(target, replace, addToBackStack);
    }

    private void selectTabForFragment(String tag) {
        switch (tag) {
            case "MessageListFragment":
                navigationBar.setTabSelected(TAB_MESSAGE);
                break;
            case "GiftFragment":
                navigationBar.setTabSelected(TAB_GIFT);
                break;
            case "UserCenterFragment":
            default:
                navigationBar.setTabSelected(TAB_ACCOUNT);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that falls inside the fast-double-click window is dropped before the view is
        // checked.
        if (ClickUtil.isFastDoubleClick()) return;
        if (v.equals(closeButton)) {
            finishSafely();
        }
    }

    /**
     * Each page tab records the selection, sends its event and then switches fragments; the
     * account page is switched with replace false and the other two with replace true. The help
     * tab opens HelpActivity without changing selectedTab or the fragment shown.
     */
    @Override
    public void onTabSelected(int tabId) {
        switch (tabId) {
            case TAB_ACCOUNT:
                selectedTab = TAB_ACCOUNT;
                ReportManager.reportEvent6(this, false);
                switchFragment(findFragment("UserCenterFragment"), false, false);
                break;
            case TAB_MESSAGE:
                selectedTab = TAB_MESSAGE;
                ReportManager.reportEvent1(this, false);
                switchFragment(findFragment("MessageListFragment"), true, false);
                break;
            case TAB_GIFT:
                selectedTab = TAB_GIFT;
                ReportManager.reportEvent2(this, false);
                switchFragment(findFragment("GiftFragment"), true, false);
                break;
            case TAB_HELP:
                ReportManager.reportEvent5(this, false);
                HelpActivity.start(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the highlight, for example after HelpActivity was opened from the help tab.
        navigationBar.setTabSelected(selectedTab);
        refreshMessageBadge();
    }

    /**
     * Shows the gift badge only when a new gift packet exists and FloatResManager has not marked
     * gifts as read.
     */
    private void updateGiftBadge() {
        setGiftBadgeVisible(AppHelper.hasNewGiftPacket(this)
                && !FloatResManager.isGiftRead());
    }

    /**
     * Asks MessageManager for a notice count and shows the message badge only if the count is
     * above zero, the message tab is not selected and the message read flag is not set. Example: 3
     * notices while on the gift tab shows the badge, but the same 3 on the message tab hides it.
     */
    private void refreshMessageBadge() {
        MessageManager.queryNoticeType(this,
                new ApiCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        setMessageBadgeVisible(data > 0
                                && selectedTab != TAB_MESSAGE
                                && !FloatResManager.isMsgRead());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // ignore
                    }
                });
    }

    /**
     * 设置消息Tab显示新红点
     */
    public void setMessageBadgeVisible(boolean show) {
        navigationBar.setTabBadgeVisible(TAB_MESSAGE, show);
    }

    public void setGiftBadgeVisible(boolean show) {
        navigationBar.setTabBadgeVisible(TAB_GIFT, show);
    }
}
