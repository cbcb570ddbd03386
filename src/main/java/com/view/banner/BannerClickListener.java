/*
 * Starts a ServiceUtil service to download the banner entry on show, passing its URL, package,
 * name and version as extras. It then hides the row and shows a toast. It does nothing until an
 * entry has been shown.
 */
package com.view.banner;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.util.ServiceUtil;

final class BannerClickListener implements View.OnClickListener {
	BannerClickListener(AppBannerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// currentItem stays null until BannerRotateTask first assigns it.
		if (owner.currentItem != null) {
			Intent intent = new Intent(owner.context, ServiceUtil.class);
			intent.putExtra("downurl", owner.currentItem.getDownloadUrl());
			intent.putExtra("mark", "downApp");
			// Package and version are joined with no separator; for example, "a.b" and "3" give
			// "a.b3".
			intent.putExtra("pkgver", owner.currentItem.getPackageName()
					+ owner.currentItem.getVersion());
			intent.putExtra("baoming", owner.currentItem.getPackageName());
			intent.putExtra("appname", owner.currentItem.getAppName());
			// index has already been advanced past the shown entry, so showing entry 0 sends 1.
			intent.putExtra("setId", owner.index);
			owner.context.startService(intent);
			// The next rotation shows the row again if its entry has text.
			owner.container.setVisibility(View.GONE);
			Toast.makeText(owner.context, "开始下载...！", Toast.LENGTH_SHORT).show();
		}
	}

	private AppBannerView owner;
}
