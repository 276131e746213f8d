/*
 * Builds the InitData configuration from a successful initialization response, covering URLs,
 * flags, service contacts, ad and exit-popup settings, a currency rate and notice details.
 * ResponseParser.parse calls parseData, which delegates to parseInit, only when the status is OK.
 * Any exception thrown while filling InitData fails the whole response as a JSON parse error.
 * Integer flags become booleans under two different rules, described below, and a few values are
 * normalised rather than copied.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.InitData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化数据解析器
 */
public class InitParser extends ResponseParser<InitData> {

	private static final String TAG = LogUtil.addTagPrefix("InitParser");

    public InitParser(Context context, int protocol, ResultCallback<InitData> callback) {
        super(context, protocol, callback);
    }

	@Override
	protected String getTag() {
		return TAG;
	}

    @Override
    protected InitData parseData(JSONObject data) throws JSONException {
        return parseInit(data);
    }

	protected InitData parseInit(JSONObject data) {
		InitData result = new InitData();
		result.setInitUrlValidFlag(JsonUtil.getInt(data, "validflag"));
		result.setContent(JsonUtil.getString(data, "content"));
        result.setProtocolKey(JsonUtil.getString(data, "k"));
        result.setPayUrl(JsonUtil.getString(data, "payurl"));
        result.setLoginUrl(JsonUtil.getString(data, "loginurl"));
        result.setAccountUrl(JsonUtil.getString(data, "accounturl"));
        result.setDownloadUrl(JsonUtil.getString(data, "downloadurl"));
		result.setReportUrl(JsonUtil.getString(data, "logurl"));
        // Float.parseFloat throws on a null or non-numeric leastcustombill string. The exception
        // reaches parse, which reports CODE_JSON_PARSE instead of delivering partial InitData.
        result.setFleastCustomBill(Float.parseFloat(JsonUtil.getString(data, "leastcustombill")));
		result.setServicePhone(JsonUtil.getString(data, "servicephone"));
        result.setRechargeUrl(JsonUtil.getString(data, "rechargeurl"));
        result.setForumUrl(JsonUtil.getString(data, "bbsurl"));
        result.setHelpUrl(JsonUtil.getString(data, "helpurl"));
        result.setOfficialUrl(JsonUtil.getString(data, "weburl"));
        result.setSyncLoginUrl(JsonUtil.getString(data, "syncloginurl"));
        result.setMsgUrl(JsonUtil.getString(data, "mu"));
        result.setPacketListUrl(JsonUtil.getString(data, "gpurl"));
        result.setAppPackageName(JsonUtil.getString(data, "pn"));
        // A rate of zero or less is replaced by 1, so the rate used later, for example to scale
        // pay type rates in PayListParser, is always positive. For example, 0 and -2 both become
        // 1, while 0.5 is kept.
        float rate = JsonUtil.getFloat(data, "rate");
        if (rate <= 0) {
            rate = 1;
        }
        result.setRate(rate);
        result.setCurrency(JsonUtil.getString(data, "currency"));
        result.setUpdateUrl(JsonUtil.getString(data, "updateurl"));
        result.setUpdateFlag(JsonUtil.getInt(data, "updateflag"));
        result.setUpdateFlag(JsonUtil.getInt(data, "updateflag"));
        result.setTipInfo(JsonUtil.getString(data, "tipinfo"));
		// Flags such as vflag, serverflag, buoyflag, logflag, paydiscountflag and eg treat any
		// nonzero value as true, so 2 means true here.
		result.setShowVoucher(JsonUtil.getInt(data, "vflag") != 0);
        result.setNoticeFlag(JsonUtil.getInt(data, "nflag"));
        result.setSdkFlag(JsonUtil.getInt(data, "sdkflag"));
        result.setNoticeTitle(JsonUtil.getString(data, "nt"));
        result.setNoticeUrl(JsonUtil.getString(data, "nurl"));
        result.setShowNoticeCount(JsonUtil.getInt(data, "st"));
        // gid is read with a default of "0" passed in.
        result.setGiftId(JsonUtil.getStringOrDefault(data, "gid", "0"));
		result.setServerFlag(JsonUtil.getInt(data, "serverflag") != 0);
		result.setBuoyFlag(JsonUtil.getInt(data, "buoyflag") != 0);
		result.setLogFlag(JsonUtil.getInt(data, "logflag") != 0);
        result.setPayDiscountFlag(JsonUtil.getInt(data, "paydiscountflag") != 0);
        result.setExitFlag(JsonUtil.getInt(data, "eg") != 0);
        result.setReportFlag(JsonUtil.getInt(data, "rd"));
        result.setAdsId(JsonUtil.getString(data, "ap"));
        result.setAdsKey(JsonUtil.getString(data, "ak"));
        result.setAdsFlag(JsonUtil.getInt(data, "es"));
        // customBillFlag is set to 0 regardless of the response.
        result.setCustomBillFlag(0);
        result.setSpMaxBill(JsonUtil.getInt(data, "spmaxbill"));
        result.setExitPopupFlag(JsonUtil.getInt(data, "ecou"));
        result.setExitAdContent(JsonUtil.getString(data, "ec"));
        result.setExitAdClickEvent(JsonUtil.getInt(data, "edoc"));
        result.setExitAdUrl(JsonUtil.getString(data, "edu"));
        result.setQq(JsonUtil.getString(data, "serviceqq"));
		result.setAppealUrl(JsonUtil.getString(data, "zhss"));
        result.setUserAgreementUrl(JsonUtil.getString(data, "uaurl"));
        result.setLinkId(JsonUtil.getString(data, "linkid"));
        // appflag and pflag are true only for exactly 1, unlike the nonzero rule above, so a value
        // of 2 gives false here.
        result.setShowAppBtn(JsonUtil.getInt(data, "appflag") == 1);
        result.setReserveUrl(JsonUtil.getString(data, "owoc"));
        result.setAppealGuildUrl(JsonUtil.getString(data, "findpwdurl"));
        result.setRegViewMode(JsonUtil.getInt(data, "qreg"));
        result.setRegBtnText(JsonUtil.getString(data, "regtext"));
        result.setPayTip(JsonUtil.getString(data, "paywarn"));
        // uaflag passes 1 as its default, so when the default applies, UA checking is on.
        result.setCheckUA(JsonUtil.getIntOrDefault(data, "uaflag", 1) == 1);
        result.setReportPhoneNumber(JsonUtil.getInt(data, "pflag") == 1);
        result.setPrivacyUrl(JsonUtil.getString(data, "purl"));
		return result;
	}
}
