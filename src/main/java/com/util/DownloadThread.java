/*
 * Downloads a URL to savePath on a background thread and reports progress through the notification
 * and notification manager held by the ServiceUtil it was given, under the id notifyId. On
 * completion it posts a message with what 3, the content length and the path to
 * service.doneHandler. It then turns that notification into a tap-to-install prompt for the APK,
 * or into a failure notice. A file already on disk whose length equals the server's content length
 * is offered for installation without downloading again.
 */
package com.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadThread extends Thread {
	/**
	 * Reused for the progress notifications' PendingIntent and for the install prompt; it has no
	 * action until an install branch sets one.
	 */
	private Intent intent;
	private Context context;
	private ServiceUtil service;
	private String title, url, savePath;
	private int notifyId;

	public DownloadThread(ServiceUtil service, Context context, String title, String url, String savePath, int notifyId) {
		this.intent = new Intent();
		this.service = service;
		this.context = context;
		this.title = title;
		this.url = url;
		this.savePath = savePath;
		this.notifyId = notifyId;
	}

	@Override
	public final void run() {
		super.run();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL uri = new URL(url);
			URLConnection connection = uri.openConnection();
			connection.connect();
			in = connection.getInputStream();
			int length = connection.getContentLength();
			// An unknown content length (getContentLength returns -1) skips the whole block, so no
			// notification is changed and the shared one keeps whatever state it last had.
			if (length > 0 && in != null) {
				File saveFile = new File(savePath);
				// An already complete file is offered for installation without downloading again
				if(saveFile.isFile() && (saveFile.length() == length)) {
					// The progress entry is cancelled first, and the same id is then reused for
					// the install prompt.
					service.notificationManager.cancel(this.notifyId);
					Message msg = Message.obtain();
	       		    msg.what = 3;
	       		    msg.arg1 = length;
	       		    msg.obj = savePath;
	       		    service.doneHandler.sendMessage(msg);
	       		    File file = new File(savePath);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
					PendingIntent refreshIntent = PendingIntent.getActivity(context, 0, intent, 0);
					service.notification.icon = android.R.drawable.checkbox_on_background;
					service.notification.tickerText = "下载完成";
					service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
					service.notification.setLatestEventInfo(context, title, "下载成功,点击免费安装", refreshIntent);
					service.notificationManager.notify(this.notifyId, service.notification);
					return;
				}
				// Opening without append truncates any earlier partial file at savePath.
				out = new FileOutputStream(this.savePath);
				byte[] buffer = new byte[1024];
				int count = 0;
				int done = 0;
				int readCount = 0;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					readCount++;
					// Update the progress notification every tenth read
					if(readCount%10 == 0){
						// Float division keeps the fraction: 5120 of 20480 bytes gives 0.25, times
						// 100 is 25, while integer division would give 0 until the very end.
						int percent = (int)(((float)done/length)*100);
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
						service.notification.setLatestEventInfo(context, title, "正在下载" + percent + "%", contentIntent);
						service.notificationManager.notify(this.notifyId, service.notification);
					}
				}
				in.close();
				out.close();
				service.notificationManager.cancel(this.notifyId);
				Message msg = Message.obtain();
       		    msg.what = 3;
       		    msg.arg1 = length;
       		    msg.obj = savePath;
       		    service.doneHandler.sendMessage(msg);
				File file = new File(savePath);
				// A stream that ends early without an exception still leaves fewer bytes than
				// announced, so the size is checked again before the file is offered.
				if (file.length() == length) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
					PendingIntent refreshIntent = PendingIntent.getActivity(context, 0, intent, 0);
					service.notification.icon = android.R.drawable.checkbox_on_background;
					service.notification.tickerText = "下载完成";
					service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
					service.notification.setLatestEventInfo(context, title, "下载成功,点击免费安装", refreshIntent);
					service.notificationManager.notify(this.notifyId, service.notification);
				}else{
					Intent emptyIntent = new Intent();
					PendingIntent refreshIntent = PendingIntent.getActivity(context, 0, emptyIntent, 0);
					service.notification.icon = android.R.drawable.ic_menu_close_clear_cancel;
					service.notification.tickerText = "下载失败";
					service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
					service.notification.setLatestEventInfo(context, title, "下载失败", refreshIntent);
					service.notificationManager.notify(this.notifyId, service.notification);
				}
			}
		} catch (Exception err) {
			// Any failure, such as a malformed URL, a connection error or a write error, ends here
			// with a failure notice whose PendingIntent wraps an empty Intent.
			PendingIntent refreshIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
			service.notification.icon = android.R.drawable.ic_menu_close_clear_cancel;
			service.notification.tickerText = "下载失败";
			service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			service.notification.setLatestEventInfo(context, title, "下载失败", refreshIntent);
			service.notificationManager.notify(this.notifyId, service.notification);
		} finally {
			// Closing again after the normal path does no harm, because closing a closed stream
			// has no effect; errors here are ignored.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception err) {
			}
		}
		service.doneHandler.hasMessages(1);
	}
}
