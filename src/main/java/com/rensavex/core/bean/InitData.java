/*
 * Holds one snapshot of sixty configuration values (URLs, int and boolean switches, display text,
 * two float amounts and a currency string) as plain fields behind get/set pairs. A second group of
 * read-only getters returns the same fields under other names. A value written through one setter
 * is therefore seen by every getter mapped to that field; for example setLoginUrl also changes
 * getUserServerUrl. No method validates or synchronizes, so an instance shared across threads
 * needs outside locking. toString renders most fields for logging, and Serializable lets a whole
 * snapshot be written and read back as one object.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

/**
 * The superclass is Object, so deserialization does not run the field initializers below. A field
 * absent from an older stream comes back as 0, false or null, not as its declared starting value.
 */
public class InitData implements Serializable {
    /**
     * Kept fixed at 1 so that streams written before a field change still load. Changing it makes
     * every earlier stream fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String content;
    private String payUrl;
    private String loginUrl;
    private String accountUrl;
    private String downloadUrl;
    /**
     * Stored as a float, so a value such as 0.1 is held only approximately; compare with a
     * tolerance rather than with ==.
     */
    private float rate;
    private String currency;
    private boolean serverFlag;
    private String updateUrl;
    private int updateFlag;
    private String tipInfo;
    private String msgUrl;
    private int customBillFlag;
    private String adsId;
    private String adsKey;
    private int adsFlag;
    private int spMaxBill;
    private String packetListUrl;
    /**
     * The explicit 0f equals Java's default for float, so an unset value reads 0.0 either way.
     */
    private float fleastCustomBill = 0f;
    private String servicePhone;
    private String rechargeUrl;
    private String forumUrl;
    private String helpUrl;
    private String officialUrl;
    private String syncLoginUrl;
    private boolean buoyFlag;
    private boolean logFlag;
    private boolean payDiscountFlag;
    private boolean exitFlag;
    private String appPackageName;
    private boolean showVoucher;
    private int noticeFlag;
    private String noticeTitle;
    private String noticeUrl;
    private int showNoticeCount;
    private String giftId;
    private int exitPopupFlag;
    private String exitAdContent;
    private String exitAdUrl;
    private int exitAdClickEvent;
    private String qq;
    private int reportFlag;
    private String reportUrl;
    private int sdkFlag;
    private String protocolKey;
    private String appealUrl;
    private String userAgreementUrl;
    /**
     * Starts at 1 for objects built with new, the only int field here with a non-zero starting
     * value. An object filled by setters that never calls setInitUrlValidFlag keeps 1, while a
     * deserialized stream that lacks this field yields 0.
     */
    private int initUrlValidFlag = 1;
    private String linkId;
    private boolean showAppBtn;
    private String reserveUrl;
    private String appealGuildUrl;
    private int regViewMode; // 注册模式 0 两个都显示 1只显示自动注册 2只显示普通注册
    private String regBtnText;  // 首页按钮文案
    private String payTip;// 支付提单文案
    private boolean checkUA; //是否判断UA
    private boolean reportPhoneNumber;
    private String privacyUrl;
    /**
     * No setter is declared. An object built with new and filled through setters reads false here;
     * only Java deserialization can restore a stored value.
     */
    private boolean removeFloatMark;
    /**
     * Like removeFloatMark, this has a getter only, so it reads 0 unless deserialization restores
     * it.
     */
    private int tipItemId;
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isServerFlag() {
        return serverFlag;
    }

    public void setServerFlag(boolean serverFlag) {
        this.serverFlag = serverFlag;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public int getCustomBillFlag() {
        return customBillFlag;
    }

    public void setCustomBillFlag(int customBillFlag) {
        this.customBillFlag = customBillFlag;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsKey() {
        return adsKey;
    }

    public void setAdsKey(String adsKey) {
        this.adsKey = adsKey;
    }

    public int getAdsFlag() {
        return adsFlag;
    }

    public void setAdsFlag(int adsFlag) {
        this.adsFlag = adsFlag;
    }

    public int getSpMaxBill() {
        return spMaxBill;
    }

    public void setSpMaxBill(int spMaxBill) {
        this.spMaxBill = spMaxBill;
    }

    public String getPacketListUrl() {
        return packetListUrl;
    }

    public void setPacketListUrl(String packetListUrl) {
        this.packetListUrl = packetListUrl;
    }

    public float getFleastCustomBill() {
        return fleastCustomBill;
    }

    public void setFleastCustomBill(float fleastcustombill) {
        this.fleastCustomBill = fleastcustombill;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public String getSyncLoginUrl() {
        return syncLoginUrl;
    }

    public void setSyncLoginUrl(String syncloginurl) {
        this.syncLoginUrl = syncloginurl;
    }

    public boolean isBuoyFlag() {
        return buoyFlag;
    }

    public void setBuoyFlag(boolean buoyFlag) {
        this.buoyFlag = buoyFlag;
    }

    public boolean isLogFlag() {
        return logFlag;
    }

    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public boolean isPayDiscountFlag() {
        return payDiscountFlag;
    }

    public void setPayDiscountFlag(boolean payDiscountFlag) {
        this.payDiscountFlag = payDiscountFlag;
    }

    public boolean isExitFlag() {
        return exitFlag;
    }

    public void setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public boolean isShowVoucher() {
        return showVoucher;
    }

    public void setShowVoucher(boolean showVoucher) {
        this.showVoucher = showVoucher;
    }

    public int getNoticeFlag() {
        return noticeFlag;
    }

    public void setNoticeFlag(int noticeFlag) {
        this.noticeFlag = noticeFlag;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public int getShowNoticeCount() {
        return showNoticeCount;
    }

    public void setShowNoticeCount(int showNoticeCount) {
        this.showNoticeCount = showNoticeCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getExitPopupFlag() {
        return exitPopupFlag;
    }

    public void setExitPopupFlag(int exitPopupFlag) {
        this.exitPopupFlag = exitPopupFlag;
    }

    public String getExitAdContent() {
        return exitAdContent;
    }

    public void setExitAdContent(String exitAdContent) {
        this.exitAdContent = exitAdContent;
    }

    public String getExitAdUrl() {
        return exitAdUrl;
    }

    public void setExitAdUrl(String exitAdUrl) {
        this.exitAdUrl = exitAdUrl;
    }

    public int getExitAdClickEvent() {
        return exitAdClickEvent;
    }

    public void setExitAdClickEvent(int exitAdClickEvent) {
        this.exitAdClickEvent = exitAdClickEvent;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        this.reportFlag = reportFlag;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getSdkFlag() {
        return sdkFlag;
    }

    public void setSdkFlag(int sdkFlag) {
        this.sdkFlag = sdkFlag;
    }

    public String getProtocolKey() {
        return protocolKey;
    }

    public void setProtocolKey(String protocolKey) {
        this.protocolKey = protocolKey;
    }

    public String getAppealUrl() {
        return appealUrl;
    }

    public void setAppealUrl(String appealUrl) {
        this.appealUrl = appealUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public int getInitUrlValidFlag() {
        return initUrlValidFlag;
    }

    /**
     * Any int is accepted without a check, and any call, for example with 0, replaces the starting
     * value 1.
     */
    public void setInitUrlValidFlag(int initURLValidFlag) {
        this.initUrlValidFlag = initURLValidFlag;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public boolean isShowAppBtn() {
        return showAppBtn;
    }

    public void setShowAppBtn(boolean showAppBtn) {
        this.showAppBtn = showAppBtn;
    }

    public String getReserveUrl() {
        return reserveUrl;
    }

    public void setReserveUrl(String reserveUrl) {
        this.reserveUrl = reserveUrl;
    }

    public String getAppealGuildUrl() {
        return appealGuildUrl;
    }

    public void setAppealGuildUrl(String appealGuildUrl) {
        this.appealGuildUrl = appealGuildUrl;
    }

    public String getRegBtnText() {
        return regBtnText;
    }

    public void setRegBtnText(String regBtnText) {
        this.regBtnText = regBtnText;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public boolean isCheckUA() {
        return checkUA;
    }

    public void setCheckUA(boolean checkUA) {
        this.checkUA = checkUA;
    }

    public boolean isReportPhoneNumber() {
        return reportPhoneNumber;
    }

    public void setReportPhoneNumber(boolean reportPhoneNumber) {
        this.reportPhoneNumber = reportPhoneNumber;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public int getRegViewMode() {
        return regViewMode;
    }

    /**
     * Stored without a range check. A value outside the 0/1/2 modes in the field comment is kept
     * as is and reaches getRegisterMode and getAccountRegisterFlag unchanged.
     */
    public void setRegViewMode(int regViewMode) {
        this.regViewMode = regViewMode;
    }

    // 以下为调用方使用的别名, 各自读取上面的同一字段

    /** 支付服务器地址 */
    public String getPayServerUrl() {
        // Reads payUrl, the same field as getPayUrl, so setPayUrl changes both.
        return payUrl;
    }

    /** 用户服务器地址(登录、注册等协议) */
    public String getUserServerUrl() {
        // Reads loginUrl, the field behind getLoginUrl.
        return loginUrl;
    }

    /** 账号服务器地址 */
    public String getAccountServerUrl() {
        // Reads accountUrl, which getAccountUrl and getUserUrl also return, so all three move
        // together when setAccountUrl is called.
        return accountUrl;
    }

    /** 框架服务器地址(上报、消息等协议) */
    public String getFrameworkServerUrl() {
        // Reads reportUrl, the field behind getReportUrl. There is no separate field for this
        // address, so setting the report address also sets this one.
        return reportUrl;
    }

    /**
     * Another name for accountUrl. It does not read loginUrl, which is the field getUserServerUrl
     * returns.
     */
    public String getUserUrl() {
        return accountUrl;
    }

    /**
     * Returns protocolKey exactly as stored by setProtocolKey; nothing is derived or transformed.
     */
    public String getEncryptKey() {
        return protocolKey;
    }

    /**
     * Reads syncLoginUrl, which is set through setSyncLoginUrl.
     */
    public String getSyncUrl() {
        return syncLoginUrl;
    }

    /**
     * Reads showVoucher, the same flag as isShowVoucher.
     */
    public boolean isVoucherEnabled() {
        return showVoucher;
    }

    /**
     * Returns noticeFlag as set by setNoticeFlag, with no mapping to other values.
     */
    public int getNoticeType() {
        return noticeFlag;
    }

    /**
     * Returns showNoticeCount unchanged, so a count of 0 or a negative count passes through
     * without clamping.
     */
    public int getNoticeShowLimit() {
        return showNoticeCount;
    }

    /**
     * Reads reportFlag, the same int as getReportFlag.
     */
    public int getReportMode() {
        return reportFlag;
    }

    /**
     * Reads regBtnText, as do getRegBtnText and getQuickRegisterText, so all three always return
     * the same string.
     */
    public String getRegisterText() {
        return regBtnText;
    }

    /**
     * Reads the same field as getRegisterText; no separate text exists to set for this getter.
     */
    public String getQuickRegisterText() {
        return regBtnText;
    }

    /**
     * Reads regViewMode, so after setRegViewMode(2) this returns 2.
     */
    public int getRegisterMode() {
        return regViewMode;
    }

    /**
     * Also reads regViewMode, so it always equals getRegisterMode and getRegViewMode.
     */
    public int getAccountRegisterFlag() {
        return regViewMode;
    }

    /**
     * One of three aliases of checkUA, together with isAgreementChecked and isUaDefaultChecked;
     * setCheckUA(true) makes all three return true.
     */
    public boolean isAgreementDefaultChecked() {
        return checkUA;
    }

    /**
     * Reads checkUA, like isAgreementDefaultChecked.
     */
    public boolean isAgreementChecked() {
        return checkUA;
    }

    /**
     * The third alias of checkUA, so it cannot differ from the other two.
     */
    public boolean isUaDefaultChecked() {
        return checkUA;
    }

    /**
     * The only accessor for removeFloatMark.
     */
    public boolean isRemoveFloatMark() {
        return removeFloatMark;
    }

    /**
     * The only accessor for tipItemId.
     */
    public int getTipItemId() {
        return tipItemId;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so a null string prints as null inside the
        // quotes. removeFloatMark and tipItemId are not printed. Some labels differ from the field
        // names (fleastcustombill, syncloginurl, initURLValidFlag, and owoc for reserveUrl), which
        // matters when searching logs.
        return "InitData{" +
                "content='" + content + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", loginUrl='" + loginUrl + '\'' +
                ", accountUrl='" + accountUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", rate=" + rate +
                ", currency='" + currency + '\'' +
                ", serverFlag=" + serverFlag +
                ", updateUrl='" + updateUrl + '\'' +
                ", updateFlag=" + updateFlag +
                ", tipInfo='" + tipInfo + '\'' +
                ", msgUrl='" + msgUrl + '\'' +
                ", customBillFlag=" + customBillFlag +
                ", adsId='" + adsId + '\'' +
                ", adsKey='" + adsKey + '\'' +
                ", adsFlag=" + adsFlag +
                ", spMaxBill=" + spMaxBill +
                ", packetListUrl='" + packetListUrl + '\'' +
                ", fleastcustombill=" + fleastCustomBill +
                ", servicePhone='" + servicePhone + '\'' +
                ", rechargeUrl='" + rechargeUrl + '\'' +
                ", forumUrl='" + forumUrl + '\'' +
                ", helpUrl='" + helpUrl + '\'' +
                ", officialUrl='" + officialUrl + '\'' +
                ", syncloginurl='" + syncLoginUrl + '\'' +
                ", buoyFlag=" + buoyFlag +
                ", logFlag=" + logFlag +
                ", payDiscountFlag=" + payDiscountFlag +
                ", exitFlag=" + exitFlag +
                ", appPackageName='" + appPackageName + '\'' +
                ", showVoucher=" + showVoucher +
                ", noticeFlag=" + noticeFlag +
                ", noticeTitle='" + noticeTitle + '\'' +
                ", noticeUrl='" + noticeUrl + '\'' +
                ", showNoticeCount=" + showNoticeCount +
                ", giftId='" + giftId + '\'' +
                ", exitPopupFlag=" + exitPopupFlag +
                ", exitAdContent='" + exitAdContent + '\'' +
                ", exitAdUrl='" + exitAdUrl + '\'' +
                ", exitAdClickEvent=" + exitAdClickEvent +
                ", qq='" + qq + '\'' +
                ", reportFlag=" + reportFlag +
                ", reportUrl='" + reportUrl + '\'' +
                ", sdkFlag=" + sdkFlag +
                ", protocolKey='" + protocolKey + '\'' +
                ", appealUrl='" + appealUrl + '\'' +
                ", userAgreementUrl='" + userAgreementUrl + '\'' +
                ", initURLValidFlag=" + initUrlValidFlag +
                ", linkId='" + linkId + '\'' +
                ", showAppBtn=" + showAppBtn +
                ", owoc='" + reserveUrl + '\'' +
                ", appealGuildUrl='" + appealGuildUrl + '\'' +
                ", regViewMode=" + regViewMode +
                ", regBtnText='" + regBtnText + '\'' +
                ", payTip='" + payTip + '\'' +
                ", checkUA=" + checkUA +
                ", reportPhoneNumber=" + reportPhoneNumber +
                ", privacyUrl='" + privacyUrl + '\'' +
                '}';
    }
}
