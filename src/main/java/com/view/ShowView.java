/*
 * Activity that builds the wall's layout in code and fills it page by page from the server.
 * loadPage fetches on a worker thread and stores the results in fields that MessageHandler and
 * AdListAdapter read; showWithIcons then reserves null icon slots, sends the page message and
 * follows it with one message per fetched icon. The page counter only advances on success, so the
 * retry and load-more buttons both just call loadPage again.
 */
package com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.util.ServiceUtil;
import com.view.banner.AppBannerView;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app wall: the banner on top, then the server's list of apps, page by page, with the ads
 * after the last page. Its threads report to MessageHandler by arg1 codes.
 */
public class ShowView extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	Button retryButton;
	Button loadMoreButton;
	ListView listView;
	View footerView;
	AdListAdapter listAdapter;
	/** The first page's apps, which the list starts with. */
	List<AppInfo> pendingApps = new ArrayList<AppInfo>();
	/** The apps of the page loaded last. */
	List<AppInfo> appList = new ArrayList<AppInfo>();
	/**
	 * Ads from page one, appended to the list after the last page.
	 */
	List<AppInfo> adList = new ArrayList<AppInfo>();
	/** Each list position's icon, null until it arrives. */
	List<Bitmap> icons = new ArrayList<Bitmap>();
	/**
	 * Installed package names, read once in onCreate; AdListAdapter marks rows whose package is
	 * here as installed.
	 */
	List<String> packageList = new ArrayList<String>();
	String downloadDir;
	String downloadingApp;
	/** The list position clicked or downloaded last. */
	int lastPosition;
	boolean downloading;
	/** Whether the server rewards downloads with points, which the wall downloads itself. */
	boolean showPoints;
	FileStore fileStore = new FileStore();
	/**
	 * The page the next request asks for; advanced only after a successful parse, so a retry
	 * repeats the failed page.
	 */
	private int nextPage = 1;
	private final NetUtil netUtil = new NetUtil();
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Main-looper handler: the worker threads send here so the UI is changed on the main
		// thread.
		handler = new MessageHandler(this, Looper.getMainLooper());
		downloadDir = ServiceUtil.downloadDir();
		// Read once; apps installed while the wall is open are not picked up.
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			packageList.add(info.packageName);
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new AppBannerView(this));
		progressBar = new ProgressBar(this);
		root.addView(progressBar);
		retryButton = new Button(this);
		retryButton.setText("加载失败,点击重试");
		retryButton.setVisibility(View.GONE);
		retryButton.setOnClickListener(this);
		root.addView(retryButton);
		listView = new ListView(this);
		loadMoreButton = new Button(this);
		loadMoreButton.setText("点击加载更多精品软件");
		loadMoreButton.setOnClickListener(this);
		footerView = loadMoreButton;
		listView.addFooterView(footerView);
		// Height 0 with weight 1 lets the list take the space left under the banner, spinner and
		// retry button.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// Page one is requested as soon as the layout exists.
		loadPage();
	}

	@Override
	public void onClick(View v) {
		// The retry button only shows after page one fails; any other click here is the load-more
		// footer.
		if (v == retryButton) {
			retryButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			loadMoreButton.setText("正在加载...");
		}
		loadPage();
	}

	/**
	 * Loads the next page in a thread. Page one gives code 1 (arg2 0 when no page follows) or 2;
	 * a later one 6 (the same arg2), 8 when it is empty, or 7.
	 */
	private void loadPage() {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				List<AppInfo> shown = new ArrayList<AppInfo>();
				try {
					JSONObject page = netUtil.getJson(ShowView.this, "list?page=" + nextPage);
					List<AppInfo> apps = netUtil.apps(ShowView.this, page.getJSONArray("apps"));
					// arg2 is 1 when the server says another page follows.
					msg.arg2 = page.optBoolean("more") ? 1 : 0;
					if (nextPage == 1) {
						// The points flag and ads are read only from page one and kept for later
						// pages.
						showPoints = page.optBoolean("points");
						adList = netUtil.apps(ShowView.this, page.getJSONArray("ads"));
						// Page one's apps go to pendingApps and later pages' to appList;
						// MessageHandler picks the list by the code.
						pendingApps = apps;
						msg.arg1 = 1;
					} else if (apps.isEmpty()) {
						msg.arg1 = 8;
					} else {
						appList = apps;
						msg.arg1 = 6;
					}
					shown.addAll(apps);
					// Ads are shown once, after the page that ends the list: an empty page or one
					// with more false. Page one with more false shows its apps and then the ads in
					// the same message.
					if (msg.arg1 == 8 || msg.arg2 == 0) {
						shown.addAll(adList);
					}
					nextPage++;
				} catch (Exception e) {
					// Codes 2 and 7 tell a failed first page from a failed later one; shown stays
					// empty, so no icon slots are reserved.
					msg.arg1 = nextPage == 1 ? 2 : 7;
				}
				// Runs on this worker thread, so the icon downloads stay off the main thread too.
				showWithIcons(msg, shown);
			}
		}.start();
	}

	/** Sends the message, then each icon of the entries it adds to the list (code 3). */
	private void showWithIcons(Message msg, List<AppInfo> shown) {
		// The index the first new entry gets, since icons keeps one slot per position shown so
		// far.
		int start = icons.size();
		for (int i = 0; i < shown.size(); i++) {
			// Slots are reserved before the message goes out, so rows built for the new entries
			// find an index in icons, null until their icon message lands.
			icons.add(null);
		}
		handler.sendMessage(msg);
		for (int i = 0; i < shown.size(); i++) {
			try {
				Message icon = handler.obtainMessage();
				icon.arg1 = 3;
				// The absolute list position: with 10 icons already there and three new entries,
				// they go to 10, 11 and 12.
				icon.arg2 = start + i;
				icon.obj = netUtil.get(this, shown.get(i).iconUrl);
				// obj carries the raw image bytes; decoding is left to the handler.
				handler.sendMessage(icon);
			} catch (IOException e) {
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("意见反馈");
		return true;
	}

	/** The feedback item: a text dialog whose text is posted to the server (code 9). */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final EditText text = new EditText(this);
		new AlertDialog.Builder(this).setTitle("意见反馈").setView(text)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String content = text.getText().toString();
						new Thread() {
							@Override
							public void run() {
								Message msg = handler.obtainMessage();
								msg.arg1 = 9;
								// arg2 is 1 when the server answered ok and 0 for any failure.
								msg.arg2 = netUtil.post(ShowView.this, "feedback", content) ? 1 : 0;
								handler.sendMessage(msg);
							}
						}.start();
					}
				}).show();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
