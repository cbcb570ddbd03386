/*
 * Entry point the host app builds and calls. The constructor asks the server on a worker thread
 * whether the wall is on for the app id and channel and hands the answer to the activity when it
 * implements OnResultListener. newerVersion compares the server's versionCode with the installed
 * one and serves both the manual check here and the alarm check in ServiceUtil; downloadIntent
 * builds the service intent both paths start. startAlarm schedules the service check repeatedly,
 * and openAdActivity opens ShowView.
 */
package com.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.util.ServiceUtil;

import org.json.JSONObject;

/**
 * The kit's entry: asks the server whether the app wall is on, checks for a newer version (by hand
 * or by an alarm) and opens the wall.
 */
public class UpdateManager {
	private final NetUtil netUtil = new NetUtil();

	/** Hands the server's wall switch to the activity's onResult when it is an OnResultListener. */
	public UpdateManager(final Activity activity, final String appId, final String channel) {
		new Thread() {
			@Override
			public void run() {
				// Stays false on any network or parse error, so the listener hears false rather
				// than nothing.
				boolean on = false;
				try {
					on = netUtil.getJson(activity, "wall?app=" + appId + "&channel=" + channel)
							.getBoolean("on");
				} catch (Exception e) {
				}
				// Called on this worker thread, so the listener has to move UI work to the main
				// thread itself.
				if (activity instanceof OnResultListener) {
					((OnResultListener) activity).onResult(on);
				}
			}
		}.start();
	}

	/** The server's newest-version answer when it is newer than this app, else null. */
	public static JSONObject newerVersion(Context context) throws Exception {
		JSONObject answer = new NetUtil().getJson(context, "version");
		// The installed versionCode: installed 7 with server 8 returns the answer, server 7
		// returns null.
		int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		// getInt throws when versionCode is missing, which callers treat as a failed check.
		return answer.getInt("versionCode") > current ? answer : null;
	}

	/** The intent that has ServiceUtil download the version the answer names. */
	public static Intent downloadIntent(Context context, JSONObject answer) {
		Intent intent = new Intent(context, ServiceUtil.class);
		intent.putExtra("mark", "downApp");
		// The download address is server-relative, like the list entries' "down" field.
		intent.putExtra("downurl", NetUtil.base(context) + answer.optString("down"));
		// Package name plus versionName is the file stem; ServiceUtil adds ".apk" under its
		// download folder.
		intent.putExtra("pkgver", context.getPackageName() + answer.optString("versionName"));
		intent.putExtra("appname", answer.optString("name"));
		intent.putExtra("baoming", context.getPackageName());
		// Notification id 0 for self-updates.
		intent.putExtra("setId", 0);
		return intent;
	}

	/** Repeats the update check through ServiceUtil every interval seconds, the first after delay. */
	public void startAlarm(Context context, int interval, int delay) {
		Intent intent = new Intent(context, ServiceUtil.class);
		intent.putExtra("mark", "checkUpdate");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device. Seconds become milliseconds, so interval 600 gives 600000
		// ms. Calling again replaces the earlier alarm, because the same PendingIntent is matched.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + delay * 1000L,
				interval * 1000L, PendingIntent.getService(context, 0, intent, 0));
	}

	/** Offers a newer version in a dialog; says in a toast when there is none or no answer. */
	public void checkUpdateManually(final Activity activity) {
		// Main-looper handler so the toast or dialog is shown on the main thread after the network
		// check.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				JSONObject newer = null;
				// Toast text for the no-newer-version case, replaced when the check throws.
				String said = "已是最新版本";
				try {
					newer = newerVersion(activity);
				} catch (Exception e) {
					said = "检查更新失败,请稍后再试";
				}
				// Copied to final locals so the posted Runnable can capture them.
				final JSONObject answer = newer;
				final String message = said;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Null covers both no newer version and a failed check; the message tells
						// the two apart.
						if (answer == null) {
							Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
							return;
						}
						new AlertDialog.Builder(activity)
								.setTitle("发现新版本 " + answer.optString("versionName"))
								.setMessage(answer.optString("note"))
								.setPositiveButton("下载", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Starts ServiceUtil with mark downApp, which downloads
										// with a progress notification.
										activity.startService(downloadIntent(activity, answer));
									}
								}).setNegativeButton("以后再说", null).show();
					}
				});
			}
		}.start();
	}

	public void openAdActivity(Activity activity) {
		activity.startActivity(new Intent(activity, ShowView.class));
	}
}
