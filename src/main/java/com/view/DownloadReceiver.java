/*
 * Reacts to download broadcasts keyed by the int extra "flag". Flag 1 shows progress in a row's
 * text, flag 2 opens the package installer for the saved file and may store a reward record, and
 * flag 3 shows the error text. Each branch sets or clears showView.downloading, which
 * AppClickListener checks before starting another download.
 */
package com.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

final class DownloadReceiver extends BroadcastReceiver {
	private AdListAdapter adapter;
	
	DownloadReceiver(AdListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		int flag = bundle.getInt("flag");
		if (flag == 1) {
			adapter.showView.downloading = true;
			int percent = bundle.getInt("i");
			int position = bundle.getInt("position");
			// Progress views use the id position + 1000, so row 3 is 1003; when that row is not
			// shown the lookup is null, and the resulting exception is ignored.
			TextView progress = (TextView)adapter.showView.findViewById(position+1000);
			try {
				progress.setText("下载:" + percent + "%");
			} catch (Exception err) {
			}
		}else if (flag == 2) {
			adapter.showView.downloading = false;
			String saveName = bundle.getString("saveName");
			File file = new File(saveName);
			Intent installIntent = new Intent();
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setAction(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			adapter.showView.startActivity(installIntent);
			adapter.showView.lastPosition = bundle.getInt("position");
			AppInfo info = (AppInfo) adapter.showView.listAdapter.getItem(adapter.showView.lastPosition);
			try{
				// Only packages absent from packageList get a record, of the form
				// package=...&point=...&register=...&countUrl=...end&, where countUrl is the
				// derived stat URL plus "1"; any error is swallowed after the installer has
				// already started.
				if (!adapter.showView.packageList.contains(info.packageName)) {
					String statUrl = adapter.showView.fileStore.findGroup(info.downloadUrl, "http(.*?)type=", 0).replace("advertise_down", "actual_stat");
					String countUrl = statUrl + "1";
					adapter.showView.fileStore.writeFile("/data/data/" + context.getPackageName() + "/isReward.db", "package=" + info.packageName  + "&point=" + info.point + "&register=" + info.register + "&countUrl=" + countUrl + "end&");
				}
			} catch (Exception err) {
			}
		}else if (flag == 3) {
			adapter.showView.downloading = false;
			Toast.makeText(adapter.context, "下载失败，原因:" + bundle.getString("error"), Toast.LENGTH_LONG).show();
		}
	}
}
