package com.rensavex.open;

import android.app.Activity;
import android.content.Context;

import com.rensavex.host.SdkEntrance;

/**
 * SDK 对外接口，所有调用均转交给 SdkEntrance 单例
 */
public class RensaVexSDK {

	/**
	 * SDK 初始化方法，调用 SDK 功能前必须调用此方法
	 *
	 * @param ctx Context
	 * @param appId 游戏的 appid
	 * @param signKey 签名密钥
	 * @param packetId 渠道标识
     * @param debugMode 调试模式
     * @param superAppId 游戏 ID
     * @param enableFCM 是否开启防沉迷
     * @param listener 初始化回调
	 */
	public static void init(Context ctx, String appId, String signKey, String packetId, int debugMode, String superAppId, boolean enableFCM, MyInitListener listener) {
		// Every public method here forwards unchanged to the SdkEntrance singleton, so any check
		// on arguments or call order happens there, not in this class.
		SdkEntrance.getInstance().init(ctx, appId, signKey, packetId, debugMode, superAppId, enableFCM, listener);
	}

	/**
	 * 登录方法，SDK 初始化完成后，才可进行登录操作
	 *
	 * @param ctx Activity 或 ApplicationContext
	 * @param listener 登录结果回调
	 */
	public static void login(Context ctx, MyLoginListener listener) {
		// The doc comment requires init to have been called first; this method adds no guard of
		// its own, so that order must be kept by the caller.
		SdkEntrance.getInstance().login(ctx, listener);
	}

	/**
	 * 切换账号方法
	 *
	 * @param ctx Activity 或 ApplicationContext
	 */
	public static void switchAccount(Context ctx) {
		SdkEntrance.getInstance().switchAccount(ctx);
	}

	/**
	 * 数据采集方法
	 *
	 * @param ctx Activity 或 ApplicationContext
	 * @param dataType 场景类型
	 * @param serverID 玩家游戏区服 ID
	 * @param roleName 玩家游戏角色名称
	 * @param roleLevel 玩家游戏角色等级
	 * @param extra 额外参数
	 */
	public static void collectData(Context ctx, int dataType, String serverID, String roleName, String roleLevel, String extra) {
		SdkEntrance.getInstance().collectData(ctx, dataType, serverID, roleName, roleLevel, extra);
	}

	/**
	 * 跳转到用户中心
	 *
	 * @param ctx Activity 或 ApplicationContext
	 */
	public static void go2UserCenter(Context ctx) {
		SdkEntrance.getInstance().go2UserCenter(ctx);
	}

	/**
	 * 调用支付
	 *
	 * @param ctx         Activity 或 ApplicationContext
	 * @param price       玩家支付金额
	 * @param serverId    区服 ID
	 * @param order       订单号
	 * @param desc        商品描述
	 * @param listener    支付状态监听器
	 */
	public static void pay(final Context ctx, final int price, final String serverId, final String order, final String desc, final MyPayListener listener) {
		// The price is passed through as an int as given, with no range or sign check at this
		// layer; its unit is whatever SdkEntrance expects.
		SdkEntrance.getInstance().pay(ctx, price, serverId, order, desc, listener);
	}

	/**
	 * 退出应用方法
	 *
	 * @param ctx Activity 或 ApplicationContext
	 * @param listener 退出回调
	 */
	public static void exit(Context ctx, final MyExitListener listener) {
		SdkEntrance.getInstance().exit(ctx, listener);
	}

	/**
	 * 调用实名认证
	 *
	 * @param ctx      Activity 或 ApplicationContext
	 * @param callback 验证回调
	 */
	public static void verify(Context ctx, SimpleCallback<MyVerifyInfo> callback) {
		SdkEntrance.getInstance().verify(ctx, callback);
	}

	/**
	 * 用户绑定手机号后，根据该接口判断是否需要发奖
	 *
	 * @param activity 当前 Activity
	 * @param superAppId gameId
	 * @param roleId roleId
	 * @param serverId serverId
	 * @param listener 处理回调
	 */
	public static void checkBindReward(final Activity activity, final String superAppId, final String roleId, final String serverId, final MyRewardListener listener) {
		// Takes an Activity rather than a Context, unlike most methods here, so a caller holding
		// only an application context cannot use it.
		SdkEntrance.getInstance().checkBindReward(activity, superAppId, roleId, serverId, listener);
	}

	/**
	 * 用户完成实名认证后，根据该接口判断是否需要发奖
	 * @param activity 当前 Activity
	 * @param superAppId gameId
	 * @param roleId roleId
	 * @param serverId serverId
	 * @param listener 处理回调
	 */
	public static void checkVerifyReward(final Activity activity, final String superAppId, final String roleId, final String serverId, final MyRewardListener listener) {
		// Same arguments and forwarding as checkBindReward; only the target method on SdkEntrance
		// differs.
		SdkEntrance.getInstance().checkVerifyReward(activity, superAppId, roleId, serverId, listener);
	}

    /**
     * 获取设备的 OAID 值
     * @param ctx Context
     */
	public static String getOAID(Context ctx) {
		// Returns the string exactly as SdkEntrance produces it; this layer adds no caching or
		// default value.
		return SdkEntrance.getInstance().getOAID(ctx);
	}

	/**
	 * 释放 SDK 资源
	 * @param ctx Context
	 */
	public static void destroy(Context ctx) {
		SdkEntrance.getInstance().destroy(ctx);
	}

	/**
	 * 供游戏生命周期回调给 SDK
	 * @param act 游戏内Activity
	 */
	public static void onResume(Activity act) {
		// Callers are expected to call onResume and onPause from the matching lifecycle methods of
		// the game Activity.
		SdkEntrance.getInstance().onResume(act);
	}
	/**
	 * 供游戏生命周期回调给 SDK
	 * @param act 游戏内Activity
	 */
	public static void onPause(Activity act) {
		SdkEntrance.getInstance().onPause(act);
	}
}
