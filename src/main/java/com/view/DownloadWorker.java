/*
 * Runs adapter.downloadFile off the main thread and reports the outcome to DownloadReceiver as an
 * "android.intent.action.adhome" broadcast. Success sends flag 2 with saveName and position, and
 * failure sends flag 3 with an error text. Success also sets the item's status to the value that
 * AppClickListener treats as launchable.
 */
package com.view;

import android.content.Intent;

import java.io.IOException;

final class DownloadWorker extends Thread {
	private AppClickListener listener;
	private final String downloadUrl, savePath;
	private final int position;
	
	DownloadWorker(AppClickListener listener, int index, String url, String path) {
		this.listener = listener;
		this.position = index;
		this.downloadUrl = url;
		this.savePath = path;
	}
	
	@Override
	public final void run() {
		try {
			// Written before downloadFile, so it is already set while the download runs.
			listener.adapter.showView.downloadingApp = listener.adapter.items.get(position).appName;
			if (listener.adapter.downloadFile(downloadUrl, savePath, position)) {
				listener.adapter.items.get(position).status = "打开程序";
				Intent sendIntent = new Intent();
				sendIntent.setAction("android.intent.action.adhome");
				sendIntent.putExtra("flag", 2);
				sendIntent.putExtra("saveName", savePath);
				sendIntent.putExtra("position", position);
				listener.adapter.showView.sendBroadcast(sendIntent);
			} else {
				// A download cut short fails as one that could not start does.
				throw new IOException(downloadUrl);
			}
		} catch (Exception err) {
			Intent sendIntent = new Intent();
			sendIntent.setAction("android.intent.action.adhome");
			sendIntent.putExtra("flag", 3);
			sendIntent.putExtra("error", "文件不存在，请下载其他应用。");
			sendIntent.putExtra("position", position);
			listener.adapter.showView.sendBroadcast(sendIntent);
		}
	}
}
