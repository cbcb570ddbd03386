/*
 * Turns a tap on a row's button into one of three actions, chosen from the item's status and the
 * showPoints flag: launching the app, handing the download to ServiceUtil, or running a
 * DownloadWorker in this process. The shared showView.downloading flag lets only one in-process
 * download run, and DownloadReceiver clears it when the worker reports back.
 */
package com.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.util.ServiceUtil;

final class AppClickListener implements View.OnClickListener{
	private final int position;
	AdListAdapter adapter;
	
	AppClickListener(AdListAdapter adapter, int index) {
		this.adapter = adapter;
		this.position = index;
	}
	
	@Override
	public final void onClick(View v) {
		String url = this.adapter.items.get(this.position).downloadUrl;
		// With downloadDir "/sdcard/dl/", package "com.demo.app" and version "1.2", the path is
		// "/sdcard/dl/com.demo.app1.2.apk".
		String saveName = this.adapter.showView.downloadDir + this.adapter.items.get(this.position).packageName + this.adapter.items.get(this.position).versionName + ".apk";
		adapter.showView.lastPosition = position;
		if (!adapter.showView.downloading) {
			if (this.adapter.items.get(position).status.equals("打开程序")) {
				this.adapter.launchApp(position);
			} else if (!adapter.showView.showPoints) {
				// The service gets the URL, names and row index as extras; no save path is sent.
				Intent intent = new Intent(this.adapter.context, ServiceUtil.class);
	    		intent.putExtra("downurl", url);
	    		intent.putExtra("mark", "downApp");
	    		intent.putExtra("pkgver", this.adapter.items.get(position).packageName + this.adapter.items.get(position).versionName);
	    		intent.putExtra("appname", this.adapter.items.get(position).appName);
	    		intent.putExtra("baoming", this.adapter.items.get(position).packageName);
	    		intent.putExtra("setId", position);
	    		this.adapter.context.startService(intent);
	    		Toast.makeText(this.adapter.context, "开始下载...", Toast.LENGTH_LONG).show();
	    		this.adapter.showView.downloading = false;
			} else {
				// Set before the worker starts, so a second tap during the download reaches the
				// busy toast below.
				adapter.showView.downloading = true;
				Toast.makeText(this.adapter.context, "开始下载...", Toast.LENGTH_LONG).show();
				new DownloadWorker(this, position, url, saveName).start();
			}
		} else {
			Toast.makeText(this.adapter.context, "当前有应用下载中...\n请稍后再下载...", Toast.LENGTH_LONG).show();
		}
	}
}
