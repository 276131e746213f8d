/*
 * Holds version codes, version names, a package name and an application name as a Serializable
 * bean with get/set pairs. The getters after the setters are read-only aliases of the app version
 * and host package/application fields. They change only through those fields' own setters.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

public class SdkInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int hostVersionCode;
	private int hostSubVersionCode;
	private String hostVersionName;
	private int pluginVersionCode;
	private int appVersionCode;
	private String appVersionName;
	private String hostPackageName;
	private String hostApplicationName;
	
	public int getHostVersionCode() {
		return hostVersionCode;
	}
	public void setHostVersionCode(int hostVersionCode) {
		this.hostVersionCode = hostVersionCode;
	}
	public int getHostSubVersionCode() {
		return hostSubVersionCode;
	}
	public void setHostSubVersionCode(int hostSubVersionCode) {
		this.hostSubVersionCode = hostSubVersionCode;
	}
	public String getHostVersionName() {
		return hostVersionName;
	}
	public void setHostVersionName(String hostVersionName) {
		this.hostVersionName = hostVersionName;
	}
	public int getPluginVersionCode() {
		return pluginVersionCode;
	}
	public void setPluginVersionCode(int pluginVersionCode) {
		this.pluginVersionCode = pluginVersionCode;
	}
	public int getAppVersionCode() {
		return appVersionCode;
	}
	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	public String getAppVersionName() {
		return appVersionName;
	}
	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}
	public String getHostPackageName() {
		return hostPackageName;
	}
	public void setHostPackageName(String hostPackageName) {
		this.hostPackageName = hostPackageName;
	}
	public String getHostApplicationName() {
		return hostApplicationName;
	}
	public void setHostApplicationName(String hostApplicationName) {
		this.hostApplicationName = hostApplicationName;
	}

	/**
	 * Returns appVersionName, the same value as getAppVersionName, not hostVersionName.
	 */
	public String getVersionName() {
		return appVersionName;
	}
	/**
	 * Also returns appVersionName, so getVersion and getVersionName are always equal.
	 */
	public String getVersion() {
		return appVersionName;
	}
	/**
	 * Reads appVersionCode only; pluginVersionCode and hostVersionCode play no part.
	 */
	public int getVersionCode() {
		return appVersionCode;
	}
	/**
	 * Reads hostPackageName, the same value as getHostPackageName.
	 */
	public String getPackageName() {
		return hostPackageName;
	}
	/**
	 * 目录名即包名, 与 CrashHandler2 写入错误日志的目录一致
	 */
	public String getDirName() {
		// Returns the package name unchanged, so a host package of com.example.game gives a
		// directory name of com.example.game.
		return hostPackageName;
	}
	public String getAppName() {
		// Reads hostApplicationName, the same value as getHostApplicationName.
		return hostApplicationName;
	}
	
	@Override
	public String toString() {
		// pluginVersionCode is printed under the label PLUGIN_VERSION_CODE.
		return "SdkInfo{" +
				"hostVersionCode=" + hostVersionCode +
				", hostSubVersionCode=" + hostSubVersionCode +
				", hostVersionName='" + hostVersionName + '\'' +
				", PLUGIN_VERSION_CODE=" + pluginVersionCode +
				", appVersionCode=" + appVersionCode +
				", appVersionName='" + appVersionName + '\'' +
				", hostPackageName='" + hostPackageName + '\'' +
				", hostApplicationName='" + hostApplicationName + '\'' +
				'}';
	}
}
