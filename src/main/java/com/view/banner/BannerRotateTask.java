/*
 * Drives the banner. Until AppBannerView.ready is true it re-posts itself every second. After
 * that, each run shows the entry at owner.index with its icon, or with the icon.png asset when
 * that icon is null, slides the row in from a random side and advances the index. It then re-posts
 * itself to run in five seconds. Entries with empty text hide the row and are skipped.
 */
package com.view.banner;

import android.graphics.Bitmap;
import android.view.View;

import com.view.AppInfo;

import java.util.List;
import java.util.Random;

final class BannerRotateTask implements Runnable {
	private AppBannerView owner;

	BannerRotateTask(AppBannerView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.items == null || (!AppBannerView.ready)) {
			owner.delaySeconds = 1;

			// Re-posts itself in one second while waiting.
			owner.postDelayed(owner.rotateTask, owner.delaySeconds * 1000);
		} else {
			// Each entry stays on show for five seconds.
			owner.delaySeconds = 5;
			List<AppInfo> list = owner.items;
			if (list != null && list.size() > 0) {
				// The index wraps by the size of icons, and items is then read at the same index.
				// Example: with three icons, after entry 2 the index becomes 3 and is reset to 0
				// here.
				if (owner.index >= owner.icons.size()) {
					owner.index = 0;
				}
				AppInfo appinfo = list.get(owner.index);
				if (appinfo != null) {
					owner.currentItem = appinfo;
					String text = appinfo.getBannerText();
					// An empty banner text hides the row and skips the entry.
					if (text.length() == 0) {
						owner.container.setVisibility(View.GONE);
						owner.index++;
					} else {
						owner.titleView.setText(text);
						Bitmap bitmap = owner.icons.get(owner.index);

						owner.index++;

						if (bitmap == null) {
							// Falls back to the bundled icon.png for entries that have no icon.
							bitmap = owner.loadAsset("icon.png");
							owner.iconView.setImageBitmap(bitmap);
						} else {
							owner.iconView.setImageBitmap(bitmap);
						}
						owner.container.setVisibility(View.VISIBLE);
						Random rand = new Random();
						int i = rand.nextInt(100);
						// nextInt(100) gives 0 to 99, so each side is chosen half the time.
						if (i < 50)
							owner.container.startAnimation(owner.slideRightAnimation);
						else {
							owner.container.startAnimation(owner.slideLeftAnimation);
						}	
					}
				}
			}
			// Re-posting on every path keeps the rotation running for as long as the view's queue
			// runs it.
			owner.postDelayed(owner.rotateTask, owner.delaySeconds * 1000);
		}
	}
}
