/*
 * Plain holder that NetUtil.apps fills field by field from the server's JSON; classes of this
 * package read and write the package-private fields directly, and the getters expose a few to
 * other packages.
 */
package com.view;

/**
 * One app the wall or the banner offers, as the server lists it.
 */
public class AppInfo {
	String appName;
	String packageName;
	String versionName;
	String downloadUrl;
	String iconUrl;
	String size;
	String description;
	String bannerText;
	/** The wall's action: "免费下载" until the app is installed or being downloaded. */
	String status = "免费下载";
	/**
	 * Taken from the entry's "point" and "register" keys, 0 when missing.
	 */
	int point;
	int register;

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getBannerText() {
		return bannerText;
	}
}
