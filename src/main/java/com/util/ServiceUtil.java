/*
 * Runs as a started service that does one of two jobs, chosen by the intent's "mark" extra. For
 * "downApp" it posts a progress notification under the intent's setId, makes the download folder
 * and hands the URL and target path to a DownloadThread, which later posts message 3 to
 * doneHandler so the service stops itself. For "checkUpdate" it calls UpdateManager.newerVersion
 * on a worker thread and, when the server has a newer build, posts an auto-cancelling notification
 * whose tap starts this service again with a download intent. Any other or missing mark does
 * nothing.
 */
package com.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.view.UpdateManager;

import org.json.JSONObject;

import java.io.File;

/**
 * Downloads an app in the background with a progress notification (mark "downApp"), and runs the
 * alarm's update check, which notifies when a newer version is there (mark "checkUpdate").
 */
public class ServiceUtil extends Service {
	/**
	 * Set on every start command and shared with the update-check thread, which posts its notice
	 * through it.
	 */
	NotificationManager notificationManager;
	/**
	 * Kept in a field so it outlives onStartCommand; only the downApp branch sets it.
	 */
	Notification notification;
	/** Message 3: DownloadThread is done with the file it was given. */
	Handler doneHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Other codes are ignored; the handler runs on the main looper, so the download thread
			// can stop the service from the main thread.
			if (msg.what == 3) {
				stopSelf();
			}
		}
	};

	/** The folder that downloaded packages go to. */
	public static String downloadDir() {
		// Built by string concatenation and ending in a slash, so callers append a bare file name,
		// as onStartCommand does with pkgver + ".apk".
		return Environment.getExternalStorageDirectory() + "/freedownfile/";
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding is refused by returning null.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A null intent gives a null mark and falls through both branches.
		String mark = intent == null ? null : intent.getStringExtra("mark");
		if ("downApp".equals(mark)) {
			String title = intent.getStringExtra("appname");
			// Notification id, 0 when missing, which is also the value
			// UpdateManager.downloadIntent puts in.
			int notifyId = intent.getIntExtra("setId", 0);
			notification = new Notification(android.R.drawable.stat_sys_download, "开始下载 " + title,
					System.currentTimeMillis());
			notification.setLatestEventInfo(this, title, "正在下载0%",
					PendingIntent.getActivity(this, 0, new Intent(), 0));
			notificationManager.notify(notifyId, notification);
			// Made before the thread starts so the target file's folder exists; the false result
			// when it already exists is ignored.
			new File(downloadDir()).mkdirs();
			new DownloadThread(this, this, title, intent.getStringExtra("downurl"),
					downloadDir() + intent.getStringExtra("pkgver") + ".apk", notifyId).start();
		} else if ("checkUpdate".equals(mark)) {
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject newer = UpdateManager.newerVersion(ServiceUtil.this);
						if (newer != null) {
							Notification found = new Notification(android.R.drawable.stat_sys_download_done,
									"发现新版本", System.currentTimeMillis());
							found.flags |= Notification.FLAG_AUTO_CANCEL;
							found.setLatestEventInfo(ServiceUtil.this, "发现新版本 " + newer.optString("versionName"),
									"点击下载", PendingIntent.getService(ServiceUtil.this, 1,
											UpdateManager.downloadIntent(ServiceUtil.this, newer), 0));
							// Id -1 keeps this notice apart from download notifications, which use
							// setId (0 for self-updates).
							notificationManager.notify(-1, found);
						}
					} catch (Exception e) {
					}
				}
			}.start();
		}
		// Not sticky: a killed service is not restarted by the system, so an interrupted check or
		// download is not resumed.
		return START_NOT_STICKY;
	}
}
