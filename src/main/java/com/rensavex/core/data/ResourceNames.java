/*
 * Holds the string names of UI resources, sorted into nested constant classes by resource kind:
 * view ids, colors, styles, animations, drawables, layouts and texts. Nothing here resolves a
 * name; there are no methods and no instances, only compile-time String constants, so code
 * elsewhere must pass a value to a lookup together with the matching kind. The same string can sit
 * under two kinds, for example "my_title_bar" in both ViewIds and LayoutIds, and only the
 * enclosing class tells them apart. There is no shared state and no call order.
 */
package com.rensavex.core.data;

/**
 * <p><b>Description:</b> 资源名称集合 </p>
 */
public class ResourceNames {

    /**
     * Names of views inside layouts, grouped by the screen or dialog named in each section
     * comment. A value is matched against a view name as plain text, so a spelling slip is not
     * caught by the compiler. Because every field is a static final String set from a literal,
     * Java copies the value into each class that reads it, and changing a value needs a rebuild of
     * all of them.
     */
    public static final class ViewIds {

        // 登录 Fragment 中可用的 View ID
        public static final String MY_CONTAINER = "my_container"; // 碎片容器
        // ActivityPay 中可用的 View ID
        public static final String MY_NAVIGATION_BAR = "my_navigation_bar"; // 导航栏
        /**
         * These pay-screen names carry no screen prefix, so other layouts may declare views with
         * the same names; which widget a value reaches depends only on the layout it is matched
         * in.
         */
        public static final String MY_SWITCH_PAY_TYPE_BTN = "my_switch_pay_type_btn"; // 切换支付方式按钮
        public static final String MY_PRICE_TV = "my_price_tv"; // 价格文字
        /**
         * The voucher text, its tip and its arrow are three separate views whose names differ only
         * in the last part, so mixing up the suffix points a lookup at the wrong widget.
         */
        public static final String MY_VOUCHER_TV = "my_voucher_tv"; // 代金券文字
        public static final String MY_VOUCHER_TIP = "my_voucher_tip"; // 代金券文字提示
        public static final String MY_VOUCHER_IV = "my_voucher_iv"; // 代金券文字向右箭头
        /**
         * The same value, "my_more_voucher_btn", appears as StringIds.MY_MORE_VOUCHER_BTN; one
         * names a view and the other a text, so renaming the resource of one kind does not rename
         * the other.
         */
        public static final String MY_MORE_VOUCHER_BTN = "my_more_voucher_btn"; // 更多代金券按钮
        public static final String MY_TIP_BG = "my_tip_bg"; // 提示背景
        public static final String MY_TIP_TV = "my_tip_tv"; // 提示文字
        public static final String MY_DESC_TV = "my_desc_tv"; // 描述文字
        // Web 相关通用控件 ID
        public static final String MY_CONTENT_TV = "my_content_tv"; // 内容文字
        /**
         * The web controls below also carry no screen prefix, so any layout looked up with these
         * constants must use exactly these view names for the web view, its progress bar and its
         * buttons.
         */
        public static final String MY_WEB_VIEW = "my_web_view"; // Web 的 Webkit
        public static final String MY_PROGRESS_BAR = "my_progress_bar"; // Web 的进度条
        public static final String MY_BACK_BTN = "my_back_btn"; // Web 的返回按钮
        public static final String MY_CLOSE_BTN = "my_close_btn"; // Web 的关闭按钮
        public static final String MY_TIPS_BTN = "my_tips_btn"; // Web 的提示按钮
        public static final String MY_REFRESH_BTN = "my_refresh_btn"; // Web 的刷新按钮
        public static final String MY_CONTENT_BG = "my_content_bg"; // 内容背景
        public static final String MY_CONTENT_TITLE_TV = "my_content_title_tv"; // 内容标题
        /**
         * MY_PROGRESS_BG and MY_PROGRESS_TV sit beside MY_PROGRESS_BAR but name two further views,
         * so a layout needs three distinct names for the progress parts.
         */
        public static final String MY_PROGRESS_BG = "my_progress_bg"; // Web 的进度框背景
        public static final String MY_PROGRESS_TV = "my_progress_tv"; // Web 的进度提示
        // 切换账号页面 View ID
        public static final String MY_LIST_VIEW = "my_list_view"; // 列表控件
        /**
         * MY_ACCOUNT_TV and MY_DELETE_IV name views of a list row, whose layout is
         * LayoutIds.MY_ACCOUNT_LIST_ITEM, while MY_LIST_VIEW names the list holding the rows.
         */
        public static final String MY_ACCOUNT_TV = "my_account_tv"; // 列表中展示的账号
        public static final String MY_DELETE_IV = "my_delete_iv"; // 列表中展示的删除按钮
        // 各登录控件 View ID
        public static final String MY_ACCOUNT_LIST_IV = "my_account_list_iv"; // 账号列表按钮，按钮在输入框最右边
        /**
         * The account bar holds the account input, and MY_ACCOUNT_LIST_IV is placed at its right
         * edge per its comment; phone and password inputs have names of their own.
         */
        public static final String MY_ACCOUNT_BAR = "my_account_bar"; // 账号输入框布局
        public static final String MY_PHONE_ET = "my_phone_et"; // 输入手机号
        public static final String MY_ACCOUNT_ET = "my_account_et"; // 输入账号
        public static final String MY_PASSWORD_ET = "my_password_et"; // 输入密码
        /**
         * One view name serves as the confirm button for both login and register, so the name
         * alone does not tell which screen a match came from.
         */
        public static final String MY_SUBMIT_BTN = "my_submit_btn"; // 登录、注册确认按钮
        /**
         * Each login option pairs an _IV and a _BTN name on the same stem: phone login and
         * register here, then phone register, tourist, back-to-login and account register below,
         * six pairs in all; adding an option keeps that pattern.
         */
        public static final String MY_PHONE_LOGIN_IV = "my_phone_login_iv"; // 手机号登录按钮前面的图标
        public static final String MY_PHONE_LOGIN_BTN = "my_phone_login_btn"; // 手机号登录按钮
        public static final String MY_REGISTER_IV = "my_register_iv"; // 注册按钮前面的图标
        public static final String MY_REGISTER_BTN = "my_register_btn"; // 注册/快速注册按钮
        public static final String MY_SDK_VERSION_TV = "my_sdk_version_tv"; // 当前版本号的文字
        public static final String MY_FORGET_PASSWORD_BTN = "my_forget_password_btn"; // 忘记密码按钮
        // Dialog 的 View ID
        public static final String MY_TITLE_TV = "my_title_tv"; // dialog 标题文字
        /**
         * The title bar has left, center and right slots; left and right each have an icon and a
         * text name, the center only text, so five slot names in all. MY_TITLE_BAR here names a
         * view, while LayoutIds.MY_TITLE_BAR has the same value for a layout.
         */
        public static final String MY_TITLE_LOGO = "my_title_logo"; // dialog 标题 logo
        public static final String MY_TITLE_BAR = "my_title_bar"; // 标题栏
        public static final String MY_TITLE_BAR_LEFT_IV = "my_title_bar_left_iv"; // dialog 标题部分左边图标
        public static final String MY_TITLE_BAR_LEFT_TV = "my_title_bar_left_tv"; // dialog 标题部分左边文字
        public static final String MY_TITLE_BAR_CENTER_TV = "my_title_bar_center_tv"; // dialog 标题部分中间文字
        public static final String MY_TITLE_BAR_RIGHT_IV = "my_title_bar_right_iv"; // dialog 标题部分右边图标
        public static final String MY_TITLE_BAR_RIGHT_TV = "my_title_bar_right_tv"; // dialog 标题部分右边文字
        /**
         * The dialog buttons are named by position only; the names do not say which one confirms
         * or cancels.
         */
        public static final String MY_LEFT_BTN = "my_left_btn"; // dialog 的左按钮
        public static final String MY_RIGHT_BTN = "my_right_btn"; // dialog 的右按钮
        public static final String MY_RETRY_BTN = "my_retry_btn"; // 重试按钮
        // MainActivity 的 View ID
        public static final String MY_TAB_IV = "my_tab_iv"; // Tab 图标
        /**
         * Each tab is made of three views, icon, name and a red point, so a tab layout needs all
         * three names; the download size background and text are a separate pair in the same
         * section.
         */
        public static final String MY_TAB_TV = "my_tab_tv"; // Tab 名称
        public static final String MY_TAB_RED_POINT = "my_tab_red_point"; // Tab 的红点
        public static final String MY_DOWNLOAD_SIZE_BG = "my_download_size_bg"; // 下载进度背景
        public static final String MY_DOWNLOAD_SIZE_TV = "my_download_size_tv"; // 下载进度文字
        // ActivityMore
        public static final String MY_PHONE_TV = "my_phone_tv"; // 手机号码文字
        /**
         * This section mixes account actions (bind, switch account, verify, change password,
         * query, unbind) with voucher-history views; MY_VOUCHER_BG is a view name and has no tie
         * to the DrawableIds MY_VOUCHER_BG_* names despite the shared stem.
         */
        public static final String MY_BIND_BTN = "my_bind_btn"; // 绑定按钮
        public static final String MY_SWITCH_ACCOUNT_BTN = "my_switch_account_btn"; // 切换账号按钮
        public static final String MY_VOUCHER_BG = "my_voucher_bg"; // 历史代金券背景
        public static final String MY_VOUCHER_COUNT_TV = "my_voucher_count_tv"; // 历史代金券数量
        public static final String MY_VOUCHER_COUNT_TIP = "my_voucher_count_tip"; // 历史代金券数量提示
        public static final String MY_VOUCHER_COUNT_BTN = "my_voucher_count_btn"; // 查询历史代金券按钮
        public static final String MY_VERIFY_BTN = "my_verify_btn"; // 身份证验证按钮
        public static final String MY_CHANGE_PSW_BTN = "my_change_psw_btn"; // 更改密码按钮
        public static final String MY_QUERY_BTN = "my_query_btn"; // 查询按钮
        public static final String MY_UNBIND_BTN = "my_unbind_btn"; // 解绑按钮
        // FragmentLoginByAccount 和 FragmentLoginByPhone 各按钮图片
        public static final String MY_LOGO_IV = "my_logo_iv"; // 选择登录方式图标
        /**
         * These three names have no login prefix; only the section comment ties them to the two
         * login fragments.
         */
        public static final String MY_NAME_TV = "my_name_tv";// 选择登录方式文字
        public static final String MY_SAVE_TV = "my_save_tv";// 是否需要保存登录方式
        // 登录验证码
        public static final String MY_CODE_BTN = "my_code_btn"; // 获取短信验证码按钮
        /**
         * MY_CODE_BTN and MY_CODE_ET are the request button and the input for an SMS code; the
         * matching texts are the StringIds keys beginning MY_GET_CODE_ and
         * MY_INPUT_ERROR_CODE_EMPTY.
         */
        public static final String MY_CODE_ET = "my_code_et"; // 输入短信验证码
        // 输入框删除按钮
        public static final String MY_ACCOUNT_DELETE_IV = "my_account_delete_iv"; // 账号栏删除按钮
        /**
         * Delete-button names exist only for the account and password inputs; phone and code
         * inputs have none in this class.
         */
        public static final String MY_PSW_DELETE_IV = "my_psw_delete_iv"; // 密码栏删除按钮
        // 自定义底栏
        public static final String MY_UA_BAR = "my_ua_bar"; // UA 条
        /**
         * MY_UA_BAR, MY_UA_IV, MY_UA_TV and MY_UA_BTN make up one bottom bar; the bar background
         * drawable is DrawableIds.MY_SHAPE_BG_UA.
         */
        public static final String MY_UA_IV = "my_ua_iv"; // UA 图标
        public static final String MY_UA_TV = "my_ua_tv"; // UA 文字
        public static final String MY_UA_BTN = "my_ua_btn"; // UA 按钮
        /**
         * The phone-register pair sits here rather than beside the register pair above; field
         * order has no effect, since each constant is read by its field name.
         */
        public static final String MY_PHONE_REGISTER_BTN = "my_phone_register_btn"; // 手机注册按钮
        public static final String MY_PHONE_REGISTER_IV = "my_phone_register_iv"; // 手机注册图标

        // 游客相关
        public static final String MY_OTHER_BAR = "my_other_bar"; // 其他按钮 Bar
        /**
         * The tourist and back-to-login pairs sit in MY_OTHER_BAR per the section; the tourist
         * screen layout is LayoutIds.MY_FRAGMENT_TOURIST.
         */
        public static final String MY_GOTO_TOURIST_IV = "my_goto_tourist_iv"; // 游客登录图标
        public static final String MY_GOTO_TOURIST_BTN = "my_goto_tourist_btn"; // 游客登录按钮
        public static final String MY_GOTO_LOGIN_IV = "my_goto_login_iv"; // 返回登录图标
        public static final String MY_GOTO_LOGIN_BTN = "my_goto_login_btn"; // 返回登录按钮

        // 账户注册
        public static final String MY_ACCOUNT_REGISTER_IV = "my_account_register_iv"; //账户注册图标
        public static final String MY_ACCOUNT_REGISTER_BTN = "my_account_register_btn"; //账户注册按钮
        /**
         * MY_EDIT_ACCOUNT_BTN has no icon partner, unlike the account-register pair above it.
         */
        public static final String MY_EDIT_ACCOUNT_BTN = "my_edit_account_btn"; //编辑账号按钮

        /**
         * The drawables for the shown and hidden password icons are DrawableIds.MY_SHOW_PSW_IV and
         * MY_HIDE_PSW_IV.
         */
        public static final String MY_SHOW_PASSWORD_CB = "my_show_password_cb"; // 展示密码复选框
        public static final String MY_HELP_BTN = "my_help_btn"; // 展示帮助问题按钮

        // 密码相关
        public static final String MY_OLD_ET = "my_old_et"; // 旧密码

        /**
         * Old, new and confirm inputs map to the error texts
         * StringIds.MY_INPUT_ERROR_OLD_PSW_EMPTY, MY_INPUT_ERROR_NEW_PSW_EMPTY,
         * MY_INPUT_ERROR_NEED_DIFFERENT_PSW and MY_INPUT_ERROR_PSW_NOT_SAME.
         */
        public static final String MY_NEW_ET = "my_new_et"; // 新密码
        public static final String MY_CONFIRM_ET = "my_confirm_et"; // 确认密码
        /**
         * The name and ID inputs fall under the password section; their empty-input texts are
         * StringIds.MY_INPUT_ERROR_NAME_EMPTY and MY_INPUT_ERROR_ID_EMPTY.
         */
        public static final String MY_NAME_ET = "my_name_et"; // 真实姓名
        public static final String MY_ID_ET = "my_id_et"; // 身份证号

        // 悬浮球相关
        public static final String MY_HOST_FLOAT_MAIN_IV = "my_host_float_main_iv"; // 悬浮球主按钮
        /**
         * MY_HOST_FLOAT_MAIN_IV is the main ball view and MY_HOST_FLOAT_LIST_VIEW the list it
         * holds; their layouts are LayoutIds.MY_HOST_LAYOUT_FLOAT_MAIN and
         * MY_HOST_LAYOUT_FLOAT_MENU.
         */
        public static final String MY_HOST_FLOAT_LIST_VIEW = "my_host_float_list_view"; // 悬浮球包含的列表
        /**
         * The two close buttons differ only in the RIGHT and LEFT suffix; side pairs like this
         * recur in DrawableIds, so adding a side-specific view means adding both names.
         */
        public static final String MY_HOST_FLOAT_CLOSE_BTN_RIGHT = "my_host_float_close_btn_right"; // 悬浮球悬浮窗展开后拖动，左边的关闭按钮
        public static final String MY_HOST_FLOAT_CLOSE_BTN_LEFT = "my_host_float_close_btn_left"; // 悬浮球悬浮窗展开后拖动，右边的关闭按钮
        /**
         * The three HostItem names are parts of one menu row, whose layout is
         * LayoutIds.MY_HOST_LAYOUT_FLOAT_ITEM; the mark is its own view, not part of the icon.
         */
        public static final String MY_HOST_ITEM_IV = "my_host_item_iv"; // HostItem 图标
        public static final String MY_HOST_ITEM_MARK_IV = "my_host_item_mark_iv"; // HostItem 角标
        public static final String MY_HOST_ITEM_TV = "my_host_item_tv"; // HostItem 文字

        // 订单与代金券记录
        public static final String MY_ORDER_TV = "my_order_tv"; // 订单前缀文字
        /**
         * Per the section comment these record names serve both order and voucher rows; the
         * trade-state texts in StringIds are MY_STATE_SUCCESS and MY_STATE_FAIL.
         */
        public static final String MY_STATE_TV = "my_state_tv"; // 状态
        public static final String MY_BALANCE_TV = "my_balance_tv"; // 结余文字
        /**
         * The original face value and the face value are kept in two views; StringIds.MY_ORIGIN is
         * the original-price label.
         */
        public static final String MY_ORIGIN_TV = "my_origin_tv"; // 代金券原面值
        public static final String MY_AMOUNT_TV = "my_amount_tv"; // 代金券面值
        public static final String MY_DATE_TV = "my_date_tv"; // 代金券使用日期

        // 代金券列表
        public static final String MY_VOUCHER_LIST_ITEM_BG = "my_voucher_list_item_bg"; // 代金券列表项背景
        /**
         * MY_CHECK_IV and MY_EXPIRE_TV belong to a voucher row; LayoutIds has two such row
         * layouts, MY_ITEM_VOUCHER_LIST and MY_PAY_VOUCHER_LIST_ITEM.
         */
        public static final String MY_CHECK_IV = "my_check_iv"; // 代金券选中标识
        public static final String MY_EXPIRE_TV = "my_expire_tv"; // 代金券过期时间

        // 代金券查询
        public static final String MY_RECORD_BTN = "my_record_btn"; // 代金券余额记录按钮
        /**
         * The record and my-voucher buttons are two choices on one screen; their state drawables
         * are DrawableIds MY_VOUCHER_RECORD_SELECTED/UNSELECTED and
         * MY_QUERY_MY_VOUCHER_SELECTED/NORMAL.
         */
        public static final String MY_VOUCHER_BTN = "my_voucher_btn"; // 我的代金券按钮
        public static final String MY_RECORD_TV = "my_record_tv"; // 代金券余额记录文字
        public static final String MY_RECORD_IV = "my_record_iv"; // 代金券记录背景
    }

    /**
     * Color names; most add hex-like digits to a color word, so a name no longer fits if its
     * resource changes. The two selector names are state-dependent text colors for stroked
     * buttons, matching DrawableIds.MY_SELECTOR_STROKE_BTN_PURPLE and _WHITE by color.
     */
    public static final class ColorIds {

        public static final String MY_PURPLE_8370FD = "my_purple_8370fd"; // 紫色
        /**
         * These two add a two-digit prefix to the 8370FD of MY_PURPLE_8370FD, and their comments
         * give 50% and 20%: 0x7F is 127 of 255, about 50%, and 0x33 is 51 of 255, exactly 20%.
         */
        public static final String MY_PURPLE_7F8370FD = "my_purple_7f8370fd"; // 紫色半透明50%
        public static final String MY_PURPLE_338370FD = "my_purple_338370fd"; // 紫色20%
        public static final String MY_TRANSLUCENT = "my_translucent"; // 透明色 100%
        /**
         * MY_WHITE_7F uses the same 7F prefix for its stated 50%, while MY_TRANSLUCENT is given as
         * fully transparent and MY_WHITE as opaque.
         */
        public static final String MY_WHITE_7F = "my_white_7f"; // 白色半透明 50%
        public static final String MY_WHITE = "my_white"; // 白色不透明
        public static final String MY_BLACK_48464C = "my_black_48464c"; // 文字灰黑色
        /**
         * MY_BLACK_7F48464C is MY_BLACK_48464C with the 7F prefix, matching its 50% comment in the
         * same way.
         */
        public static final String MY_BLACK_7F48464C = "my_black_7f48464c"; // 文字灰黑色 50%
        public static final String MY_RED_FF3049 = "my_red_ff3049"; // 不透明红色
        public static final String MY_ORANGE_FF5A00 = "my_orange_ff5a00"; // 不透明橙色
        public static final String MY_GRAY_26D0D2DB = "my_gray_26d0d2db"; // 淡灰色
        /**
         * The PURPLE and WHITE selectors come as a pair; a stroked button uses the text color and
         * the drawable of the same color.
         */
        public static final String MY_SELECTOR_STROKE_BTN_TEXT_COLOR_PURPLE = "my_selector_stroke_btn_text_color_purple"; // 描边按钮紫字浅紫
        public static final String MY_SELECTOR_STROKE_BTN_TEXT_COLOR_WHITE = "my_selector_stroke_btn_text_color_white"; // 描边按钮白字浅白
    }

    /**
     * Style names; the voucher list dialog has its own style beside the base dialog and loading
     * styles.
     */
    public static final class StyleIds {

        public static final String MY_STYLE_DIALOG = "my_style_dialog"; // Dialog Style
        public static final String MY_STYLE_LOADING = "my_style_loading"; // Loading Dialog Style
        /**
         * The popup animation is filed as a style, not under AnimIds, so it must be looked up as a
         * style.
         */
        public static final String MY_POP_ANIM = "my_pop_anim"; // PopupWindow 动画
        public static final String MY_STYLE_VOUCHER_DIALOG = "my_style_voucher_dialog"; // 代金券列表 Dialog Style
    }

    /**
     * The two web progress animations differ only in FAKE versus REAL; both use the same
     * progress-bar view, ViewIds.MY_PROGRESS_BAR, only if the caller applies them there.
     */
    public static final class AnimIds {

        public static final String MY_ANIM_WEB_FAKE_PROGRESS = "my_anim_web_fake_progress"; // Web 的假进度模拟动画
        public static final String MY_ANIM_WEB_REAL_PROGRESS = "my_anim_web_real_progress"; // Web 的真实进度模拟动画
    }

    /**
     * Drawable names, many in pairs for two states (selected and normal or unselected, checked and
     * unchecked, show and hide) or two sides; code switching a view between states needs both
     * names of a pair to exist as resources.
     */
    public static final class DrawableIds {

        public static final String MY_HIDE_PSW_IV = "my_hide_psw_iv"; // 隐藏密码图标
        public static final String MY_SHOW_PSW_IV = "my_show_psw_iv"; // 显示密码图标
        public static final String MY_FLOAT_ITEM_ACCOUNT = "my_float_item_account"; // 悬浮球账号图标
        public static final String MY_FLOAT_ITEM_GIFT = "my_float_item_gift"; // 悬浮球礼包图标
        public static final String MY_FLOAT_ITEM_FORUM = "my_float_item_forum"; // 悬浮球论坛图标
        public static final String MY_FLOAT_ITEM_HELP = "my_float_item_help"; // 悬浮球帮助图标
        public static final String MY_FLOAT_ITEM_MESSAGE = "my_float_item_message"; // 悬浮球消息图标
        public static final String MY_FLOAT_ITEM_VOUCHER = "my_float_item_voucher"; // 悬浮球代金券图标
        /**
         * One icon per payment channel named in the field; StringIds has titles for only two of
         * them, MY_TITLE_ALIPAY and MY_TITLE_TENPAY.
         */
        public static final String MY_PAY_ALIPAY = "my_pay_alipay"; // 支付宝图标
        public static final String MY_PAY_WEIXIN = "my_pay_weixin"; // 微信图标
        public static final String MY_PAY_TENPAY = "my_pay_tenpay"; // 财付通图标
        public static final String MY_PAY_UNION_PAY = "my_pay_union_pay"; // 云闪付图标
        public static final String MY_PAY_FINISH_IV = "my_pay_finish_iv"; // 支付完成按钮图标
        /**
         * MY_SELECTOR_BTN is the button background selector and MY_SHAPE_BTN_FORBIDDEN the
         * disabled one; the two stroked selectors match
         * ColorIds.MY_SELECTOR_STROKE_BTN_TEXT_COLOR_PURPLE and _WHITE.
         */
        public static final String MY_SELECTOR_BTN = "my_selector_btn"; // 按钮背景 Selector
        public static final String MY_SELECTOR_STROKE_BTN_PURPLE = "my_selector_stroke_btn_purple"; // 紫色描边按钮
        public static final String MY_SELECTOR_STROKE_BTN_WHITE = "my_selector_stroke_btn_white"; // 白色描边按钮
        public static final String MY_HOST_SHAPE_FLOAT_BG_RIGHT = "my_host_shape_float_bg_right"; // 悬浮菜单栏右边背景 Shape
        public static final String MY_HOST_SHAPE_FLOAT_BG_LEFT = "my_host_shape_float_bg_left"; // 悬浮菜单栏左边背景 Shape
        public static final String MY_SHAPE_BTN_FORBIDDEN = "my_shape_btn_forbidden"; // 禁用按钮背景
        public static final String MY_TITLE_BACK = "my_title_back"; // dialog 标题的返回图标
        public static final String MY_TITLE_CLOSE = "my_title_close"; // dialog 标题的关闭图标
        /**
         * The checked and unchecked boxes are one pair; showing the right state needs both.
         */
        public static final String MY_CHECKBOX_CHECKED = "my_checkbox_checked"; // 小复选框勾选
        public static final String MY_CHECKBOX_UNCHECKED = "my_checkbox_unchecked"; // 小复选框未勾选
        /**
         * The center has four item pairs, account, msg, gift and help, each SELECTED and
         * UNSELECTED, eight names; the float icons above are a separate set of six, which also has
         * forum and voucher.
         */
        public static final String MY_CENTER_ITEM_ACCOUNT_UNSELECTED = "my_center_item_account_unselected"; // 账户没有选中
        public static final String MY_CENTER_ITEM_ACCOUNT_SELECTED = "my_center_item_account_selected"; // 账户选中
        public static final String MY_CENTER_ITEM_MSG_UNSELECTED = "my_center_item_msg_unselected"; // 消息没有选中
        public static final String MY_CENTER_ITEM_MSG_SELECTED = "my_center_item_msg_selected"; // 消息选中
        public static final String MY_CENTER_ITEM_GIFT_UNSELECTED = "my_center_item_gift_unselected"; // 礼包没有选中
        public static final String MY_CENTER_ITEM_GIFT_SELECTED = "my_center_item_gift_selected"; // 礼包选中
        public static final String MY_CENTER_ITEM_HELP_UNSELECTED = "my_center_item_help_unselected"; // 帮助没有选中
        public static final String MY_CENTER_ITEM_HELP_SELECTED = "my_center_item_help_selected"; // 帮助选中
        // MainActivity Tab 相关
        public static final String MY_TAB_FIRST_BG_SELECTED = "my_tab_first_bg_selected"; // 左边 Tab 背景 - 选中
        /**
         * Tab backgrounds depend on position: first, middle and end each have a selected and a
         * normal drawable, plus a position-free selected/unselected pair; for three tabs the left
         * one takes FIRST, the center MIDDLE and the right END, per the comments.
         */
        public static final String MY_TAB_FIRST_BG_NORMAL = "my_tab_first_bg_normal"; // 左边 Tab 背景 - 非选中
        public static final String MY_TAB_MIDDLE_BG_SELECTED = "my_tab_middle_bg_selected"; // 中间 Tab 背景 - 选中
        public static final String MY_TAB_MIDDLE_BG_NORMAL = "my_tab_middle_bg_normal"; // 中间 Tab 背景 - 非选中
        public static final String MY_TAB_END_BG_SELECTED = "my_tab_end_bg_selected"; // 右边 Tab 背景 - 选中
        public static final String MY_TAB_END_BG_NORMAL = "my_tab_end_bg_normal"; // 右边 Tab 背景 - 未选中
        public static final String MY_TAB_BG_SELECTED = "my_tab_bg_selected"; // Tab 背景 - 选中
        public static final String MY_TAB_BG_UNSELECTED = "my_tab_bg_unselected"; // Tab 背景 - 未选中
        // 代金券
        public static final String MY_QUERY_MY_VOUCHER_SELECTED = "my_query_my_voucher_selected"; // 查询我的代金券选中
        /**
         * The query pair uses SELECTED/NORMAL while the record pair uses SELECTED/UNSELECTED, so
         * the suffixes are not the same across pairs.
         */
        public static final String MY_QUERY_MY_VOUCHER_NORMAL = "my_query_my_voucher_normal"; // 查询我的代金券非选中
        public static final String MY_VOUCHER_RECORD_SELECTED = "my_voucher_record_selected"; // 代金券余额记录选中
        public static final String MY_VOUCHER_RECORD_UNSELECTED = "my_voucher_record_unselected"; // 代金券余额记录非选中
        /**
         * The voucher backgrounds below come in PORT and LAND variants of SELECTED, NORMAL and
         * WHITE, six names in all, so choosing by both state and suffix needs all six resources.
         */
        public static final String MY_QUERY_VOUCHER_RECORD_BG_SELECTED = "my_query_voucher_record_bg_selected";
        public static final String MY_QUERY_VOUCHER_RECORD_BG_NORMAL = "my_query_voucher_record_bg_normal";
        public static final String MY_VOUCHER_BG_SELECTED_PORT = "my_voucher_bg_selected_port";
        public static final String MY_VOUCHER_BG_SELECTED_LAND = "my_voucher_bg_selected_land";
        public static final String MY_VOUCHER_BG_NORMAL_PORT = "my_voucher_bg_normal_port";
        public static final String MY_VOUCHER_BG_NORMAL_LAND = "my_voucher_bg_normal_land";
        public static final String MY_VOUCHER_BG_WHITE_PORT = "my_voucher_bg_white_port";
        public static final String MY_VOUCHER_BG_WHITE_LAND = "my_voucher_bg_white_land";
        /**
         * The center voucher background has a second form with the _NONE suffix.
         */
        public static final String MY_CENTER_VOUCHER_BG = "my_center_voucher_bg";
        public static final String MY_CENTER_VOUCHER_BG_NONE = "my_center_voucher_bg_none";
        // 悬浮球相关
        public static final String MY_FLOAT_SMALL_RIGHT_NORMAL = "my_float_small_right_normal"; // 悬浮球小球右边非选中
        /**
         * The small ball has four drawables, LEFT and RIGHT each in NORMAL and MARK form, while
         * the main ball has only NORMAL and MARK, two names.
         */
        public static final String MY_FLOAT_SMALL_LEFT_NORMAL = "my_float_small_left_normal"; // 悬浮球小球左边非选中
        public static final String MY_FLOAT_SMALL_RIGHT_MARK = "my_float_small_right_mark"; // 悬浮球小球右边带标识
        public static final String MY_FLOAT_MAIN_MARK = "my_float_main_mark"; // 悬浮球主球带标识
        public static final String MY_FLOAT_MAIN_NORMAL = "my_float_main_normal"; // 悬浮球主球非选中
        public static final String MY_FLOAT_SMALL_LEFT_MARK = "my_float_small_left_mark"; // 悬浮球小球左边带标识
        /**
         * The two tip backgrounds share one comment and differ only in side;
         * LayoutIds.MY_FLOAT_TIP_POP names the popup layout and StringIds.MY_FLOAT_TIP its text.
         */
        public static final String MY_FLOAT_TIP_BG_LEFT = "my_float_tip_bg_left"; // 悬浮球描述
        public static final String MY_FLOAT_TIP_BG_RIGHT = "my_float_tip_bg_right"; // 悬浮球描述
        // UA
        public static final String MY_SHAPE_BG_UA = "my_shape_bg_ua"; // UA 说明栏背景
    }

    /**
     * Layout names for activities, fragments, dialogs, rows and floating views; the MY_ACTIVITY_
     * and MY_FRAGMENT_ prefixes mark the intended host. MY_TITLE_BAR shares its value with
     * ViewIds.MY_TITLE_BAR, so one name covers a layout and a view.
     */
    public static final class LayoutIds {

        public static final String MY_TITLE_BAR = "my_title_bar"; // 标题栏

        // Frame 注册页面
        public static final String MY_FRAGMENT_REGISTER_BY_PHONE = "my_fragment_register_by_phone";
        /**
         * The register screen has a phone and an account fragment; its activity layout is
         * MY_ACTIVITY_REGISTER below.
         */
        public static final String MY_FRAGMENT_REGISTER_BY_ACCOUNT = "my_fragment_register_by_account";

        // 找回密码 Activity
        public static final String MY_ACTIVITY_FIND_PSW = "my_activity_find_psw";
        // 找回密码 Fragment
        public static final String MY_FRAGMENT_FIND_PSW_MAIN = "my_fragment_find_psw_main";
        /**
         * The find-password flow has one activity and two fragments, main and change; its title
         * text is StringIds.MY_FIND_PSW_TITLE.
         */
        public static final String MY_FRAGMENT_FIND_PSW_CHANGE = "my_fragment_find_psw_change";

        // 更新页
        public static final String MY_ACTIVITY_UPDATE = "my_activity_update";
        // ActivityNotice 和相关 Fragment 的布局ID
        public static final String MY_ACTIVITY_NOTICE = "my_activity_notice";
        /**
         * Four notice fragments, normal, predownload, message and event, share a prefix with the
         * activity layout MY_ACTIVITY_NOTICE.
         */
        public static final String MY_FRAGMENT_NOTICE_NORMAL = "my_fragment_notice_normal";
        public static final String MY_FRAGMENT_NOTICE_PREDOWNLOAD = "my_fragment_notice_predownload";
        public static final String MY_FRAGMENT_NOTICE_MESSAGE = "my_fragment_notice_message";
        public static final String MY_FRAGMENT_NOTICE_EVENT = "my_fragment_notice_event";
        // ActivityVerifyID
        public static final String MY_ACTIVITY_VERIFY_ID = "my_activity_verify_id";
        // 个人中心
        public static final String MY_ACTIVITY_CENTER = "my_activity_center";
        /**
         * Besides MY_ACTIVITY_CENTER the center has an account fragment and a web fragment.
         */
        public static final String MY_FRAGMENT_CENTER_ACCOUNT = "my_fragment_center_account";
        public static final String MY_FRAGMENT_CENTER_WEBVIEW = "my_fragment_center_webview";
        // 帮助中心
        public static final String MY_ACTIVITY_HELP = "my_activity_help";
        // SDK Web 界面（处理论坛、消息、帮助等）
        public static final String MY_ACTIVITY_COMMON_WEB = "my_activity_common_web";
        // 登录 Activity 和 Fragment 的布局
        public static final String MY_ACTIVITY_LOGIN = "my_activity_login";
        /**
         * Phone and account login fragments; ViewIds.MY_CONTAINER is the fragment container in the
         * login layout, per its comment.
         */
        public static final String MY_FRAGMENT_LOGIN_BY_PHONE = "my_fragment_login_by_phone";
        public static final String MY_FRAGMENT_LOGIN_BY_ACCOUNT = "my_fragment_login_by_account";
        // 注册 Activity 的布局
        public static final String MY_ACTIVITY_REGISTER = "my_activity_register";
        // 通用 Web Fragment
        public static final String MY_FRAGMENT_COMMON_WEBVIEW = "my_fragment_common_webview";
        /**
         * The two common web fragments differ only by the _WITH_TITLE_BAR suffix.
         */
        public static final String MY_FRAGMENT_COMMON_WEBVIEW_WITH_TITLE_BAR = "my_fragment_common_webview_with_title_bar";
        // 用户设置密码页面
        public static final String MY_ACTIVITY_SET_PSW = "my_activity_set_psw";
        // 绑定手机窗口
        public static final String MY_ACTIVITY_BIND_PHONE = "my_activity_bind_phone";
        // Query
        public static final String MY_ACTIVITY_QUERY_PAY = "my_activity_query_pay";
        /**
         * MY_QUERY_ITEM is a row layout, not a screen, while MY_FRAGMENT_QUERY_RECORD is the
         * record fragment of the query activity.
         */
        public static final String MY_FRAGMENT_QUERY_RECORD = "my_fragment_query_record";
        public static final String MY_QUERY_ITEM = "my_query_item"; // 查询项的布局
        // 代金券相关
        public static final String MY_ACTIVITY_QUERY_VOUCHER = "my_activity_query_voucher";
        /**
         * MY_FRAGMENT_NO_VOUCHER and MY_FRAGMENT_QUERY_NO_RECORD are the no-voucher and no-record
         * layouts beside the query fragment.
         */
        public static final String MY_FRAGMENT_QUERY_VOUCHER = "my_fragment_query_voucher";
        public static final String MY_FRAGMENT_NO_VOUCHER = "my_fragment_no_voucher";
        public static final String MY_FRAGMENT_QUERY_NO_RECORD = "my_fragment_query_no_record";
        public static final String MY_ITEM_VOUCHER_LIST = "my_item_voucher_list"; // 代金券列表项
        // Dialog
        public static final String MY_DIALOG = "my_dialog"; // 基础 Dialog;
        /**
         * The loading dialog is a layout here and a style in StyleIds.MY_STYLE_LOADING; both names
         * are needed for one dialog.
         */
        public static final String MY_LOADING_DIALOG = "my_loading_dialog"; // loading Dialog
        public static final String MY_INPUT_ERROR_ALERT = "my_input_error_alert"; // 输入提示框
        // ActivitySwitchAccount
        public static final String MY_ACCOUNT_LIST_ITEM = "my_account_list_item"; // 账号列表项的布局
        /**
         * Both account-list layouts belong to ActivitySwitchAccount per the section comment.
         */
        public static final String MY_ACCOUNT_LIST = "my_account_list"; // ActivitySwitchAccount 列表项布局
        // ActivityChangePassword
        public static final String MY_ACTIVITY_CHANGE_PASSWORD = "my_activity_change_password";

        public static final String MY_FRAGMENT_CHANGE_LOGIN_PSW = "my_fragment_change_login_psw"; 			//修改登录密码
        // 绑定与解绑
        public static final String MY_ACTIVITY_BIND_CENTER = "my_activity_bind_center";
        /**
         * BIND_CENTER and BOUND_CENTER differ by one word; the unbind side has an activity, a
         * fragment and a success fragment.
         */
        public static final String MY_FRAGMENT_BIND_CENTER = "my_fragment_bind_center";
        public static final String MY_FRAGMENT_BOUND_CENTER = "my_fragment_bound_center";
        public static final String MY_ACTIVITY_UNBIND = "my_activity_unbind";
        public static final String MY_FRAGMENT_UNBIND = "my_fragment_unbind";
        public static final String MY_FRAGMENT_UNBIND_SUCCESS = "my_fragment_unbind_success";

        /**
         * The related text key is StringIds.MY_AUTO_LOGIN_ACCOUNT.
         */
        public static final String MY_ACTIVITY_AUTO_LOGIN = "my_activity_auto_login";

        public static final String MY_ACTIVITY_PAY_FINISH = "my_activity_pay_finish"; 			//支付完成界面
        // ActivityPay 相关
        public static final String MY_VOUCHER_LIST_DIALOG = "my_voucher_list_dialog"; // 代金券列表 Dialog
        /**
         * The pay flow has a voucher-list dialog with its own row layout, and two pay-type row
         * layouts, the second with the _OTHER suffix; the dialog style is
         * StyleIds.MY_STYLE_VOUCHER_DIALOG.
         */
        public static final String MY_PAY_VOUCHER_LIST_ITEM = "my_pay_voucher_list_item"; // 代金券列表项
        public static final String MY_ACTIVITY_PAY = "my_activity_pay";
        public static final String MY_PAY_TYPE_ITEM = "my_pay_type_item";
        public static final String MY_PAY_TYPE_ITEM_OTHER = "my_pay_type_item_other";

        /**
         * The matching success text is StringIds.MY_SET_ACCOUNT_NAME_SUCCESS.
         */
        public static final String MY_SET_ACCOUNT_NAME_DIALOG = "my_set_account_name_dialog"; // 设置帐号命名
        // NavigationItem，用于绘制各种导航栏按钮，List 和 Grid 均可以嵌入
        public static final String MY_NAVIGATION_ITEM = "my_navigation_item";
        /**
         * A second, smaller title-bar layout beside MY_TITLE_BAR at the top of this class.
         */
        public static final String MY_SMALL_TITLE_BAR = "my_small_title_bar"; 			//title
        // 支付中转页面布局
        public static final String MY_ACTIVITY_LOADING = "my_activity_loading";
        // 支付主界面
        public static final String MY_FRAGMENT_PAY = "my_fragment_pay";
        // 切换的其他支付方式
        public static final String MY_FRAGMENT_OTHER_PAY_TYPE = "my_fragment_other_pay_type";
        // 自定义的 Dialog 布局
        public static final String MY_DIALOG_CUSTOM = "my_dialog_custom";

        // 悬浮球相关
        public static final String MY_HOST_LAYOUT_FLOAT_MAIN = "my_host_layout_float_main"; // 主球
        /**
         * The float layouts split into five: main ball, menu, menu row, tip popup and hiding area.
         */
        public static final String MY_HOST_LAYOUT_FLOAT_MENU = "my_host_layout_float_menu"; // 悬浮小球
        public static final String MY_HOST_LAYOUT_FLOAT_ITEM = "my_host_layout_float_item"; // 悬浮窗体列表项
        public static final String MY_FLOAT_TIP_POP = "my_float_tip_pop"; // 悬浮球的悬浮窗口
        public static final String MY_FLOAT_HIDING_AREA = "my_float_hiding_area"; // 悬浮球隐藏区域

        /**
         * Texts for this dialog include StringIds.MY_INSTALL_APP_TITLE and
         * MY_DOWNLOAD_AND_INSTALL.
         */
        public static final String MY_DIALOG_DOWNLOAD_APP = "my_dialog_download_app"; //下载应用

        /**
         * The tourist texts are StringIds MY_TOURIST_VERIFIED_TIP, MY_WELCOME_BACK_TOURIST and
         * MY_ACCOUNT_TOURIST.
         */
        public static final String MY_FRAGMENT_TOURIST = "my_fragment_tourist"; // 游客登录界面
    }

    /**
     * Text names in runs by prefix: MY_INPUT_ERROR_ for input checks, MY_STRING_ERROR_ for request
     * errors, MY_PERMISSION_ for permission prompts, MY_EXIT_PAY for leaving payment. A renamed
     * text resource leaves its key here pointing at nothing, which the compiler cannot detect.
     */
    public static final class StringIds {

        /**
         * Same value as ViewIds.MY_MORE_VOUCHER_BTN; this one names the text, not the button view.
         */
        public static final String MY_MORE_VOUCHER_BTN = "my_more_voucher_btn"; // 更多代金券
        public static final String MY_EXIT = "my_exit"; // 退出
        public static final String MY_LOGIN = "my_login"; // 登录
        /**
         * MY_LOGIN is the action label and MY_LOGGING_IN the in-progress label, two keys.
         */
        public static final String MY_LOGGING_IN = "my_logging_in"; // 登录中
        public static final String MY_LOGIN_BY_PHONE_TITLE = "my_login_by_phone_title"; // 手机号登录标题
        public static final String MY_QUICK_REGISTER = "my_quick_register"; // 快速注册
        public static final String MY_PHONE_REGISTER = "my_phone_register"; // 手机注册
        public static final String MY_BIND_PHONE = "my_bind_phone"; // 绑定手机
        public static final String MY_SKIP = "my_skip"; // 跳过
        public static final String MY_SET_PSW = "my_set_psw"; // 设置密码
        public static final String MY_SET_ACCOUNT_NAME_SUCCESS = "my_set_account_name_success"; // 设置账号名成功
        public static final String MY_VERIFY_PHONE = "my_verify_phone"; // 验证手机号
        public static final String MY_RESET_PSW = "my_reset_psw"; // 重置密码
        /**
         * Generic confirm and cancel labels; the pay-exit prompt has its own pair,
         * MY_EXIT_PAY_POSITIVE and MY_EXIT_PAY_NEGATIVE.
         */
        public static final String MY_SURE = "my_sure"; // 确定
        public static final String MY_CANCEL = "my_cancel"; // 取消
        public static final String MY_TIPS = "my_tips"; // 提示
        public static final String MY_WARM_TIP = "my_warm_tip"; // 温馨提示
        public static final String MY_CENTER_ACCOUNT = "my_center_account"; // 用户中心
        public static final String MY_CENTER_MESSAGE = "my_center_message"; // 个人消息
        public static final String MY_CENTER_GIFT = "my_center_gift"; // 礼包中心
        public static final String MY_CENTER_HELP = "my_center_help"; // 帮助中心
        public static final String MY_CENTER_ACCOUNT_VERIFY = "my_center_account_verify"; // 验证身份
        public static final String MY_ORIGIN = "my_origin"; // 原价
        /**
         * Input-error keys name the field, then the fault; the empty and length keys for account
         * and password sit further down.
         */
        public static final String MY_INPUT_ERROR_PHONE_EMPTY = "my_input_error_phone_empty"; // 手机号不能为空
        public static final String MY_INPUT_ERROR_PHONE_FORMAT_WRONG = "my_input_error_phone_format_wrong"; // 手机号格式不对
        public static final String MY_INPUT_ERROR_CODE_EMPTY = "my_input_error_code_empty"; // 验证码不能为空
        public static final String MY_INPUT_ERROR_PASSWORD_FORMAT_WRONG = "my_input_error_password_format_wrong"; // 密码格式错误
        public static final String MY_INPUT_ERROR_ACCOUNT_FORMAT_TIP = "my_input_error_account_format_tip"; // 账号格式提示
        public static final String MY_INPUT_ERROR_ACCOUNT_FORBIDDEN_CHARACTERS = "my_input_error_account_forbidden_characters"; // 含有中文字符或特殊字符
        public static final String MY_INPUT_ERROR_OLD_PSW_EMPTY = "my_input_error_old_psw_empty"; // 旧密码不能为空
        public static final String MY_INPUT_ERROR_NEW_PSW_EMPTY = "my_input_error_new_psw_empty"; // 新密码不能为空
        public static final String MY_INPUT_ERROR_NEED_DIFFERENT_PSW = "my_input_error_need_different_psw"; // 新旧密码不能相同
        /**
         * Countdown, resend and sent are three texts for the code button cycle.
         */
        public static final String MY_GET_CODE_COUNT_DOWN_TEXT = "my_get_code_count_down_text"; // 获取验证码倒计时
        public static final String MY_GET_CODE_RESEND = "my_get_code_resend"; // 重新获取验证码
        public static final String MY_GET_CODE_SUCCESS = "my_get_code_success"; // 验证码已发送
        public static final String MY_REGISTER_CAPTURE = "my_register_capture"; // 輸入注册时验证码
        public static final String MY_USER_AGREEMENT_TIP = "my_user_agreement_tip"; // 请仔细阅读并同意下列协议
        /**
         * Two separate checks: with old "abc" and new "abc", MY_INPUT_ERROR_NEED_DIFFERENT_PSW
         * fits; with new "abc1" and confirm "abc2", this key fits.
         */
        public static final String MY_INPUT_ERROR_PSW_NOT_SAME = "my_input_error_psw_not_same"; // 两次密码不一致
        public static final String MY_RESET_PSW_SUCCESS = "my_reset_psw_success"; // 重置密码成功
        public static final String MY_NO_SIM = "my_no_sim"; // 未检测到SIM卡
        public static final String MY_COPY_SUCCESS = "my_copy_success"; // 复制成功
        /**
         * The update texts offer later or now, and install now.
         */
        public static final String MY_NEW_VERSION_FOUND = "my_new_version_found"; // 最新版本为
        public static final String MY_UPDATE_LATER = "my_update_later"; // 稍后更新
        public static final String MY_UPDATE_RIGHT_NOW = "my_update_right_now"; // 立即更新
        public static final String MY_INSTALL_RIGHT_NOW = "my_install_right_now"; // 立即安装
        public static final String MY_ENTER_GAME = "my_enter_game"; // 进入游戏
        public static final String MY_EXIT_GAME = "my_exit_game"; // 退出游戏
        public static final String MY_DOWNLOADING = "my_downloading"; // 下载中
        /**
         * The download texts cover cancel, interrupt, pause and mobile network, each with a
         * matching prompt or button key below.
         */
        public static final String MY_DOWNLOAD_CANCEL_TIP = "my_download_cancel_tip"; // 下载尚未完成，确定退出下载？
        public static final String MY_SELECT_VOUCHER = "my_select_voucher"; // 使用代金券
        public static final String MY_ORDER_PRICE = "my_order_price"; // 订单价格
        public static final String MY_SAVE_FOR_YOU = "my_save_for_you"; // 您通过代金券已节约
        public static final String MY_PRICE_TIP = "my_price_tip"; // 价格提示
        /**
         * A voucher's value is worded three ways: a face value, a discount, or a discount with a
         * maximum, per the comments.
         */
        public static final String MY_VOUCHER_COUPON_TIP = "my_voucher_coupon_tip"; // 代金券面值
        public static final String MY_VOUCHER_DISCOUNT_TIP = "my_voucher_discount_tip"; // 代金券折扣
        public static final String MY_VOUCHER_DISCOUNT_WITH_MAX_TIP = "my_voucher_discount_with_max_tip"; // 最高减面额
        public static final String MY_CHANGE_LOGIN_PSW = "my_change_login_psw";
        public static final String MY_COPY_ORDER_SUCCESS = "my_copy_order_success";
        public static final String MY_FIND_PASSWORD_WARM_TIP = "my_find_password_warm_tip";
        public static final String MY_FIND_PASSWORD_WARM_TIP_CONTENT_1 = "my_find_password_warm_tip_content_1";
        public static final String MY_FIND_PASSWORD_WARM_TIP_CONTENT_2 = "my_find_password_warm_tip_content_2";
        /**
         * Request errors: unknown, JSON parse, null data, no network, failed request and bad
         * parameter, six keys, then two with comments.
         */
        public static final String MY_STRING_ERROR_UNKNOWN = "my_string_error_unknown";
        public static final String MY_STRING_ERROR_JSON_PARSE = "my_string_error_json_parse";
        public static final String MY_STRING_ERROR_RECEIVE_NULL_DATA = "my_string_error_receive_null_data";
        public static final String MY_STRING_ERROR_NETWORK_DISCONNECTED = "my_string_error_network_disconnected";
        public static final String MY_STRING_ERROR_REQUEST_FAIL = "my_string_error_request_fail";
        public static final String MY_STRING_ERROR_REQUEST_PARAM = "my_string_error_request_param";
        public static final String MY_STRING_ERROR_ORDERNUM_REPEAT = "my_string_error_ordernum_repeat"; 			//订单号重复
        public static final String MY_STRING_ERROR_EPAY_PSW_WRONG = "my_string_error_epay_psw_wrong"; 			//交易密码错误
        public static final String MY_DELETE_ACCOUNT_TIP = "my_delete_account_tip";
        public static final String MY_INPUT_ERROR_ACCOUNT_EMPTY = "my_input_error_account_empty";
        public static final String MY_INPUT_ERROR_PASSWORD_EMPTY = "my_input_error_password_empty";
        /**
         * Length errors for account and password are separate from the format errors above.
         */
        public static final String MY_INPUT_ERROR_ACCOUNT_LENGTH_WRONG = "my_input_error_account_length_wrong";
        public static final String MY_INPUT_ERROR_PASSWORD_LENGTH_WRONG = "my_input_error_password_length_wrong"; // 密码长度错误
        public static final String MY_GOT_IT = "my_got_it";
        /**
         * The unbind dialog has three keys: title, message and button text.
         */
        public static final String MY_UNBIND_DIALOG_TITLE = "my_unbind_dialog_title";
        public static final String MY_UNBIND_DIALOG_MSG = "my_unbind_dialog_msg";
        public static final String MY_UNBIND_DIALOG_BTN_TEXT = "my_unbind_dialog_btn_text";
        public static final String MY_BIND_TITLE = "my_bind_title"; // 绑定标题
        public static final String MY_UNBIND = "my_unbind"; // 解绑
        public static final String MY_UNBIND_EXPLAIN = "my_unbind_explain"; // 解绑说明
        /**
         * MY_UNBIND_CHECK is the identity-check step in unbinding.
         */
        public static final String MY_UNBIND_CHECK = "my_unbind_check"; // 身份验证
        public static final String MY_UNBIND_SUCCESS_BTN_TEXT = "my_unbind_success_btn_text"; // 解绑按钮文字
        public static final String MY_BIND_SUCCESS_TIP = "my_bind_success_tip"; 			//绑定成功提示
        public static final String MY_BIND_PHONE_SUCCESS = "my_bind_phone_success"; // 绑定手机成功
        /**
         * Success text for the change-login-password flow, whose label is MY_CHANGE_LOGIN_PSW.
         */
        public static final String MY_CHANGE_LOGIN_PSW_SUCCESS = "my_change_login_psw_success";
        public static final String MY_AUTO_LOGIN_ACCOUNT = "my_auto_login_account";
        public static final String MY_VOUCHER_SELECTED = "my_voucher_selected"; // 已选择代金券
        public static final String MY_PAY_DIRECTLY = "my_pay_directly"; // 直接支付
        public static final String MY_EXIT_PAY = "my_exit_pay"; // 退出支付
        /**
         * The exit-pay prompt has its own title, message, negative and positive keys instead of
         * reusing MY_CANCEL and MY_SURE.
         */
        public static final String MY_EXIT_PAY_MSG = "my_exit_pay_msg"; // 退出支付提示
        public static final String MY_EXIT_PAY_NEGATIVE = "my_exit_pay_negative"; // 退出支付否定按钮
        public static final String MY_EXIT_PAY_POSITIVE = "my_exit_pay_positive"; // 退出支付肯定按钮
        public static final String MY_GET_PAY_LIST_ERROR_TIP = "my_get_pay_list_error_tip";
        public static final String MY_SERVER_ID_NULL = "my_server_id_null"; 			//区服ID为空
        public static final String MY_PAY_CENTER = "my_pay_center"; // 支付中心
        public static final String MY_QUERYING_VOUCHER = "my_querying_voucher"; // 查询代金券
        public static final String MY_NO_VOUCHER = "my_no_voucher"; // 没有可用代金券
        public static final String MY_HAS_VOUCHER = "my_has_voucher"; // 有代金券可用
        public static final String MY_PAY_DESC = "my_pay_desc"; // 支付说明
        public static final String MY_QUERY_VOUCHER_FAIL = "my_query_voucher_fail"; // 代金券查询失败
        /**
         * The two download choices are cancel and enter game, or continue download.
         */
        public static final String MY_DOWNLOAD_CANCEL_AND_ENTER_GAME = "my_download_cancel_and_enter_game"; // 取消下载并进入游戏
        public static final String MY_CONTINUE_DOWNLOAD = "my_continue_download"; // 继续下载
        public static final String MY_DOWNLOAD_COMPLETE_TIP = "my_download_complete_tip"; // 下载完成提示
        public static final String MY_RETRY = "my_retry"; // 重试
        public static final String MY_DOWNLOAD_INTERRUPT = "my_download_interrupt"; // 下载中断
        public static final String MY_DOWNLOAD_INTERRUPT_TIP = "my_download_interrupt_tip"; // 下载中断提示
        public static final String MY_PAUSE = "my_pause"; // 暂停
        public static final String MY_DOWNLOAD_PAUSE = "my_download_pause"; // 已暂停
        public static final String MY_DOWNLOAD_BY_MOBILE_NETWORK = "my_download_by_mobile_network"; // 您正在使用移动网络，是否继续下载？
        public static final String MY_INPUT_ERROR_NAME_EMPTY = "my_input_error_name_empty";
        public static final String MY_INPUT_ERROR_ID_EMPTY = "my_input_error_id_empty";
        public static final String MY_VERIFY_SUCCESS = "my_verify_success";
        public static final String MY_CENTER_BIND_PHONE_TIP = "my_center_bind_phone_tip";
        /**
         * Three voucher states: used, expired, available.
         */
        public static final String MY_VOUCHER_USED = "my_voucher_used"; // 已使用
        public static final String MY_VOUCHER_EXPIRED = "my_voucher_expired"; // 已过期
        public static final String MY_VOUCHER_AVAILABLE = "my_voucher_available"; // 可使用
        public static final String MY_VOUCHER = "my_voucher"; // 券
        public static final String MY_CENTER_ACCOUNT_BIND = "my_center_account_bind"; // 绑定
        public static final String MY_CENTER_ACCOUNT_CHANGE_BIND = "my_center_account_change_bind"; // 更换绑定
        public static final String MY_CENTER_ACCOUNT_QUERY_RECORDS = "my_center_account_query_records";
        public static final String MY_USER_AGREEMENT_TITLE = "my_user_agreement_title";
        public static final String MY_EXIT_TIP = "my_exit_tip"; // 退出提示
        public static final String MY_STATE_SUCCESS = "my_state_success"; // 交易成功
        public static final String MY_STATE_FAIL = "my_state_fail"; // 交易失败
        public static final String MY_WRONG_PIC_FORMAT = "my_wrong_pic_format"; // 选择图片格式错误
        /**
         * External storage and read phone state each have three stages, BEFORE, RATIONAL and
         * MISSING, given as before asking, denied once and denied twice: 2 × 3 = 6 keys, plus the
         * init tip and the read/write lack tip.
         */
        public static final String MY_PERMISSION_DIALOG_TITLE = "my_permission_dialog_title"; // 权限申请弹窗标题
        public static final String MY_PERMISSION_DIALOG_REQUEST = "my_permission_dialog_request"; // 去授权
        public static final String MY_PERMISSION_DIALOG_SETTING = "my_permission_dialog_setting"; // 去设置
        public static final String MY_PERMISSION_TIPS_INIT = "my_permission_tips_init"; // SDK 初始化权限提示
        public static final String MY_PERMISSION_TIPS_BEFORE_EXTERNAL_STORAGE = "my_permission_tips_before_external_storage"; // 访问本地存储前权限提示
        public static final String MY_PERMISSION_TIPS_RATIONAL_EXTERNAL_STORAGE = "my_permission_tips_rational_external_storage"; // 访问本地存储-被拒绝一次
        public static final String MY_PERMISSION_TIPS_MISSING_EXTERNAL_STORAGE = "my_permission_tips_missing_external_storage"; // 访问本地存储-被拒绝两次
        public static final String MY_PERMISSION_TIPS_BEFORE_READ_PHONE_STATE = "my_permission_tips_before_read_phone_state"; // 访问 IMEI 前权限提示
        public static final String MY_PERMISSION_TIPS_RATIONAL_READ_PHONE_STATE = "my_permission_tips_rational_read_phone_state"; // 访问 IMEI-被拒绝一次
        public static final String MY_PERMISSION_TIPS_MISSING_READ_PHONE_STATE = "my_permission_tips_missing_read_phone_state"; // 访问 IMEI-被拒绝两次
        public static final String MY_PERMISSION_LACK_TIPS_RW = "my_permission_lack_tips_rw"; // 缺少读写外部文件权限提示
        /**
         * The price symbol key and MY_SURE_TO_PAY_WITH_SYMBOL both carry the currency mark, per
         * the comments.
         */
        public static final String MY_PRICE_SYMBOL = "my_price_symbol"; // 支付价格符号
        public static final String MY_SURE_TO_PAY = "my_sure_to_pay"; // 立即支付
        public static final String MY_SURE_TO_PAY_WITH_SYMBOL = "my_sure_to_pay_with_symbol"; // 立即支付：¥
        public static final String MY_SUBMIT = "my_submit"; // 提交
        public static final String MY_SUBMIT_FAIL = "my_submit_fail"; // 提交失败
        public static final String MY_SUBMIT_FAIL_MSG = "my_submit_fail_msg"; // 提交失败提示
        public static final String MY_CANCEL_REQUEST = "my_cancel_request"; // 取消请求
        /**
         * Bind and verify rewards each have a success and an already-received key; both already
         * keys share one comment text.
         */
        public static final String MY_REWARD_BIND_SUCCESS = "my_reward_bind_success"; // 绑定奖励已到账
        public static final String MY_REWARD_BIND_ALREADY = "my_reward_bind_already"; // 您已获取过该奖励
        public static final String MY_REWARD_VERIFY_SUCCESS = "my_reward_verify_success"; // 验证奖励已到账
        public static final String MY_REWARD_VERIFY_ALREADY = "my_reward_verify_already"; // 您已获取过该奖励
        public static final String MY_REWARD_FETCH = "my_reward_fetch"; // 领取奖励
        public static final String MY_PERMISSION_LOW_TARGET_EXIT_TIP = "my_permission_low_target_exit_tip"; // 低版本退出提示
        public static final String MY_INSTALL_FAIL = "my_install_fail"; // 安装失败
        public static final String MY_CLOSE = "my_close"; // 关闭
        public static final String MY_TITLE_ALIPAY = "my_title_alipay"; // 支付宝
        public static final String MY_TITLE_TENPAY = "my_title_tenpay"; // 财付通
        /**
         * Not initialized and not logged in are separate errors, each with its own key.
         */
        public static final String MY_ERROR_NOT_INIT = "my_error_not_init"; // 未初始化
        public static final String MY_ERROR_NOT_LOGIN = "my_error_not_login"; // 未登录
        public static final String MY_INIT_FAIL_TIP = "my_init_fail_tip"; // 初始化失败提示
        public static final String MY_INIT_RETRY = "my_init_retry"; // 重试
        /**
         * Pay outcomes split into a payment-channel failure, an order failure, a cancel and a
         * price error.
         */
        public static final String MY_WECHAT_PAY_FAIL = "my_wechat_pay_fail"; // 微信支付失败
        public static final String MY_PAY_FAIL = "my_pay_fail"; // 订单支付失败
        public static final String MY_PAY_CANCEL = "my_pay_cancel"; // 订单支付取消
        public static final String MY_PRICE_ERROR = "my_price_error"; // 支付错误，请核对价格
        public static final String MY_SWITCH_ACCOUNT_TIP = "my_switch_account_tip"; // 切换账号将退出到登录页面，确定要切换账号？
        public static final String MY_SWITCH_ACCOUNT_FAIL = "my_switch_account_fail"; // 切换账号失败
        public static final String MY_EXIT_GAME_TIP = "my_exit_game_tip"; // 确定要退出游戏？
        /**
         * The float menu labels are five: account, message, gift, voucher, help.
         */
        public static final String MY_FLOAT_ACCOUNT = "my_float_account"; // 账号
        public static final String MY_FLOAT_MSG = "my_float_msg"; // 消息
        public static final String MY_FLOAT_GIFT = "my_float_gift"; // 礼包
        public static final String MY_FLOAT_VOUCHER = "my_float_voucher"; // 代金券
        public static final String MY_FLOAT_HELP = "my_float_help"; // 帮助
        public static final String MY_FIND_PSW_TITLE = "my_find_psw_title"; //找回密码
        public static final String MY_UNKNOWN = "my_unknown"; // 未知
        public static final String MY_EXTERNAL_STORAGE_UNAVAILABLE = "my_external_storage_unavailable"; // 外部存储空间不可用
        /**
         * The picture keys cover choose, cancel, compress and fetch fail; the wrong-format key
         * sits further up.
         */
        public static final String MY_CHOOSE_PIC = "my_choose_pic"; // 请选择从相册获取或拍摄
        public static final String MY_CHOOSE_PIC_CANCEL = "my_choose_pic_cancel"; // 取消获取图片
        public static final String MY_COMPRESSING_PIC = "my_compressing_pic"; // 正在压缩图片
        public static final String MY_FETCH_PIC_FAIL = "my_fetch_pic_fail"; // 获取图片失败
        public static final String MY_FLOAT_TIP = "my_float_tip"; // 悬浮球提示
        public static final String MY_INSTALL_APP_TITLE = "my_install_app_title"; // 安装应用标题
        public static final String MY_DOWNLOAD_AND_INSTALL = "my_download_and_install"; // 下载并安装
        public static final String MY_INSTALL_APP_NEED_UPDATE = "my_install_app_need_update"; // 应用需要更新
        public static final String MY_REQUEST_FAIL = "my_request_fail"; // 请求失败
        public static final String MY_LOGIN_FAIL = "my_login_fail"; // 登录失败
        /**
         * The agreement sentence is followed by two document names with book-title marks, while
         * MY_USER_AGREEMENT_TITLE and MY_PRIVACY_POLICY_TITLE name the same documents as titles.
         */
        public static final String MY_AGREE_TO_REGISTER = "my_agree_to_register"; // 勾选并注册即表示同意
        public static final String MY_USER_AGREEMENT = "my_user_agreement"; // 《用户注册协议》
        public static final String MY_PRIVACY_POLICY = "my_privacy_policy"; // 《隐私政策》
        public static final String MY_PRIVACY_POLICY_TITLE = "my_privacy_policy_title"; // 隐私政策
        public static final String MY_INSTALL_FAIL_TIP = "my_install_fail_tip"; // 安装失败提示
        /**
         * The last three tourist keys go with LayoutIds.MY_FRAGMENT_TOURIST and the ViewIds
         * MY_GOTO_TOURIST_ names.
         */
        public static final String MY_TOURIST_VERIFIED_TIP = "my_tourist_verified_tip"; // 游客已实名验证
        public static final String MY_WELCOME_BACK_TOURIST = "my_welcome_back_tourist"; // 欢迎回来，游客
        public static final String MY_ACCOUNT_TOURIST = "my_account_tourist"; // 游客账号
    }
}
