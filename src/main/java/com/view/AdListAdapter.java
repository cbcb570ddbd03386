/*
 * Builds each row of the app wall in code (icon, name and size, description, a progress line and
 * an action button) from the shared lists of its ShowView, and holds the helpers the row listeners
 * call. The constructor registers a DownloadReceiver on the wall's broadcast action, and
 * downloadFile sends progress on that same action, so progress comes back to rows through the
 * receiver by position. Icons come from showView.icons by position and the installed check from
 * showView.packageList, both filled by ShowView.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * The wall's rows. A row's icon has the id position + 1 and its progress text position + 1000,
 * which MessageHandler and DownloadReceiver look up.
 */
public class AdListAdapter extends BaseAdapter {
	Context context;
	List<AppInfo> items;
	/**
	 * Supplies the installed-package list and icons, and is the context progress broadcasts are
	 * sent from.
	 */
	ShowView showView;

	public AdListAdapter(Context context, List<AppInfo> items, ShowView showView) {
		this.context = context;
		this.items = items;
		this.showView = showView;
		// Registered once per adapter on the action downloadFile broadcasts, so its progress
		// intents reach this adapter's receiver.
		context.registerReceiver(new DownloadReceiver(this), new IntentFilter("android.intent.action.adhome"));
	}

	void addItem(AppInfo info) {
		items.add(info);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo info = items.get(position);
		// Installed apps get the open label; it is stored on the AppInfo, so the changed button
		// text also holds for later rebinds.
		if (showView.packageList.contains(info.packageName)) {
			info.status = "打开程序";
		}
		// A new holder and view tree is built on every call and convertView is never reused, so
		// the ids set below always match this position.
		ItemViewHolder holder = new ItemViewHolder(this);
		holder.container = new RelativeLayout(context);
		holder.iconView = new ImageView(context);
		// For position 4 the icon gets id 5 and the progress text id 1004, the ids the handler and
		// receiver look up.
		holder.iconView.setId(position + 1);
		// Icons arrive after the list message, so a row past the end of icons is drawn without an
		// image for now.
		if (position < showView.icons.size()) {
			holder.iconView.setImageBitmap(showView.icons.get(position));
		}
		int iconSize = com.umeng.b.a.a.a(context, 48);
		holder.container.addView(holder.iconView, new RelativeLayout.LayoutParams(iconSize, iconSize));
		holder.bodyLayout = new LinearLayout(context);
		holder.bodyLayout.setOrientation(LinearLayout.VERTICAL);
		holder.nameText = new TextView(context);
		holder.nameText.setText(info.appName + "  " + info.size);
		holder.bodyLayout.addView(holder.nameText);
		holder.descText = new TextView(context);
		holder.descText.setText(info.description);
		holder.bodyLayout.addView(holder.descText);
		holder.progressText = new TextView(context);
		holder.progressText.setId(position + 1000);
		holder.bodyLayout.addView(holder.progressText);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The body is placed right of the icon by the icon's id; the right margin leaves room for
		// the button aligned to the parent's right.
		bodyParams.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
		bodyParams.rightMargin = com.umeng.b.a.a.a(context, 96);
		holder.container.addView(holder.bodyLayout, bodyParams);
		holder.actionButton = new Button(context);
		holder.actionButton.setText(info.status);
		// Listeners capture the position, so a click acts on the entry at that index.
		holder.actionButton.setOnClickListener(new AppClickListener(this, position));
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		holder.container.addView(holder.actionButton, buttonParams);
		holder.container.setOnClickListener(new ItemClickListener(this, position));
		return holder.container;
	}

	/** Starts the entry's app when it is installed. */
	void launchApp(int position) {
		// Null when the package is not installed or has no launch activity, in which case nothing
		// starts.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(items.get(position).packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Downloads url to path, broadcasting each new percentage (flag 1); true when the whole file
	 * arrived.
	 */
	boolean downloadFile(String url, String path, int position) throws Exception {
		// The content length comes from the headers before any data is read; the percentage and
		// the final check both depend on it.
		URLConnection connection = new URL(url).openConnection();
		int length = connection.getContentLength();
		InputStream in = connection.getInputStream();
		new File(path).getParentFile().mkdirs();
		// Any file already at the path is overwritten.
		FileOutputStream out = new FileOutputStream(path);
		byte[] buffer = new byte[1024];
		int count;
		int done = 0;
		// Starts at -1 so the first chunk always broadcasts, even at 0%.
		int shown = -1;
		try {
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				// Long arithmetic keeps done * 100 from overflowing int on files over about 21 MB;
				// 512 of 2048 bytes gives 25.
				int percent = (int) (done * 100L / length);
				// Broadcasts only when the whole percent changes: a 2048-byte file read in full
				// 1024-byte chunks sends 50 and then 100.
				if (percent != shown) {
					shown = percent;
					Intent progress = new Intent("android.intent.action.adhome");
					progress.putExtra("flag", 1);
					progress.putExtra("i", percent);
					progress.putExtra("position", position);
					showView.sendBroadcast(progress);
				}
			}
		} finally {
			// Both streams close even when a read or write throws; the exception still reaches the
			// caller.
			in.close();
			out.close();
		}
		// A stream that ends early returns false instead of throwing.
		return done == length;
	}
}
