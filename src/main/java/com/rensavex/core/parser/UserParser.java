/*
 * Builds a UserData from a response JSON object: parseData hands the object to parseUser, which
 * copies each known key into a setter and turns several integer codes into booleans. The
 * temporary-protocol flag does not come from the JSON. It comes from the inherited protocol value
 * passed to the constructor, so the same body parsed under different protocols can yield different
 * UserData.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiUrls;
import com.rensavex.core.bean.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends ResponseParser {

	private static final String TAG = LogUtil.addTagPrefix("UserParser");

	public UserParser(Context ctx, int protocol, ResultCallback callback) {
		super(ctx, protocol, callback);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected Object parseData(JSONObject jsonObject) throws JSONException {
		return parseUser(jsonObject);
	}

	protected UserData parseUser(JSONObject jsonObj) {
		// Two boolean rules are used below. bandphoneflag, fatigue and temporary count as true
		// only when they equal exactly 1, while bv and paypwd count as true for any non-zero
		// value. A value of 2 therefore gives true for bv but false for fatigue.
		UserData user = new UserData();

		// 登录时服务器下发的用户ID
		user.setUserId(JsonUtil.getLong(jsonObj, "userid"));

		// 登录 session
		user.setSessionId(JsonUtil.getString(jsonObj, "sessionid"));

		// 绑定手机:1，未绑定手机:0
		user.setBandPhoneFlag(JsonUtil.getInt(jsonObj, "bandphoneflag") == 1);

		// 手机号码
		user.setPhone(JsonUtil.getString(jsonObj, "phone"));

		// opendId 是用户的唯一ID（用于与游戏方信息对照）
		user.setOpenId(JsonUtil.getString(jsonObj, "openid"));

		// 时间戳 (用于与游戏方对唯一号）
		user.setTimestamp(JsonUtil.getLong(jsonObj, "timestamp"));

		// 用户名
		user.setUsername(JsonUtil.getString(jsonObj, "username"));

		// 是否有代金卷 0 无；1有
		user.setBindVoucher(JsonUtil.getInt(jsonObj, "bv") != 0);

		// 未读信息条目
		user.setUnreadCount(JsonUtil.getInt(jsonObj, "mn"));

		// 用于兑换的自增参数
		user.setToken(JsonUtil.getString(jsonObj, "token"));

		// 可用余额
		user.setBalance(JsonUtil.getString(jsonObj, "balance"));

		// 支付密码 0 未设置 1 已设置
		user.setPayPwdSet(JsonUtil.getInt(jsonObj, "paypwd") != 0);

		// 代金卷余额
		user.setVoucherBalance(JsonUtil.getString(jsonObj, "vb"));

		// 代金券数量
		user.setVoucherCount(JsonUtil.getInt(jsonObj, "vc"));

		// 防沉迷功能开启时 认证状态
		// 0未认证 1有同盾认证过，2防沉迷认证过，3都认证
		user.setAuthStatus(JsonUtil.getInt(jsonObj, "auth"));

		// 是否从支付渠道通过了过防沉迷认证
		// 0＝没有找到支付渠道的认证信息
		// 1＝渠道认证满18岁，可以支付
		// 2＝渠道认证不满18岁，不可以支付
		// 3=认证中，等待认证结果再重新请求
		// 4=之前从未做过支付方的认证信息，需要认证
		user.setPayAuth(JsonUtil.getInt(jsonObj, "payauth"));

		// 防沉迷认证情况
		// false没有防沉迷认证过需要认证
		// true已防沉迷认证通过
		user.setAuth(JsonUtil.getInt(jsonObj, "fatigue") == 1);

		// 社区id
		user.setBbsId(JsonUtil.getString(jsonObj, "bbsid"));

		// 平台自身的登录token
		user.setLoginToken(JsonUtil.getString(jsonObj, "logintoken"));

		// sf 帐号标识，缺省为 0
		user.setSfFlag(JsonUtil.getInt(jsonObj, "sf", 0));

		// 生日
		user.setBirthday(JsonUtil.getString(jsonObj, "birthday"));

		// Set from this parser's protocol, not from the JSON, so a parser built for the login
		// protocol marks every user it parses this way.
		user.setTemporaryProtocol(isTemporaryProtocol());
		// 是否为游客用户
		user.setTemporary(JsonUtil.getInt(jsonObj, "temporary") == 1);
		return user;
	}

	// 仅协议 100002 与 420001 返回 true
	private boolean isTemporaryProtocol() {
		return protocol == ApiUrls.PROTOCOL_REGISTER || protocol == ApiUrls.PROTOCOL_LOGIN;
	}
}
