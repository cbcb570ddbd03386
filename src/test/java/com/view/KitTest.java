/*
 * Checks the app's update checker, its list of offered apps and its rotating banner end to end
 * under Robolectric, against the local server Host starts before each test. Each test builds
 * MainActivity, reaches a screen through the app's own calls, and uses await to run the main
 * looper until work on background threads has posted its result. Robolectric only records the
 * activities and services the app starts, so the tests take each recorded intent and build the
 * activity or run the service from it by hand. The wall, row and action helpers open ShowView and
 * find a list row and its button by position.
 */
package com.view;

import static host.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatavio.photoage.AppState;
import com.quatavio.photoage.MainActivity;
import com.util.ServiceUtil;
import com.view.banner.AppBannerView;

import host.Host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KitTest {
	/**
	 * Built fresh for every test in start; the helpers read notifications and started intents
	 * through it.
	 */
	private MainActivity main;

	@Before
	public void start() throws Exception {
		// Returns at once when something already answers on the port, so a test that stopped the
		// server, as the update test does at its end, gets a new one here.
		Host.startServer();
		// setup takes the activity through create, start and resume before the test body runs, so
		// what the app schedules on start-up, such as the alarm the alarm test fires, is already
		// in place.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the service with the intent the app handed to startService. */
	private static ServiceUtil run(Intent intent) {
		// create then startCommand(0, 1) hands the intent to onStartCommand with no flags and
		// start id 1, as for a first start.
		return Robolectric.buildService(ServiceUtil.class, intent).create().startCommand(0, 1).get();
	}

	private Notification notification(int id) {
		// Gives null until a notification with that id has been posted, so callers wait on it
		// rather than read it once.
		return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private ShowView wall() throws Exception {
		// openAdActivity only records an activity start; the next started activity is that intent,
		// from which ShowView is built.
		AppState.updateManager.openAdActivity(main);
		ShowView wall = Robolectric.buildActivity(ShowView.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits for either the first page (adapter set) or a failed load (retry button shown), so
		// the success and the failure tests share this helper.
		await(() -> wall.listAdapter != null || wall.retryButton.getVisibility() == View.VISIBLE);
		return wall;
	}

	private static ViewGroup row(ShowView wall, int position) throws Exception {
		// The view with id position + 1 is a child of the row, so its parent is the row: the
		// second row, position 1, is found through id 2.
		await(() -> wall.findViewById(position + 1) != null);
		return (ViewGroup) wall.findViewById(position + 1).getParent();
	}

	private static Button action(ShowView wall, int position) throws Exception {
		// The row's third child is the button the tests click to download or open the app.
		return (Button) row(wall, position).getChildAt(2);
	}

	@Test
	public void updateCheckByHandOffersTheNewerVersionAndDownloadsIt() throws Exception {
		AppState.updateManager.checkUpdateManually(main);
		await(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog button's listener is delivered through a looper message, so the looper must
		// run before the download service has been asked for.
		shadowOf(Looper.getMainLooper()).idle();
		ServiceUtil service = run(shadowOf(main).getNextStartedService());
		// Id 0 is the update download's notification; tickerText is a CharSequence, and
		// String.valueOf turns it into a String so equals can match it.
		await(() -> notification(0) != null && "下载完成".equals(String.valueOf(notification(0).tickerText)));
		await(() -> shadowOf(service).isStoppedBySelf());
		// The saved file must have the full length the server sends.
		assertEquals(12120, new File(ServiceUtil.downloadDir(), "com.quatavio.unphotoage1.1.apk").length());

		// With the installed versionCode raised to 2 the server's offer is no longer newer, so the
		// next check reports that the app is up to date.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		AppState.updateManager.checkUpdateManually(main);
		await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// With nothing listening the check cannot connect and the failure toast shows.
		Host.stopServer();
		AppState.updateManager.checkUpdateManually(main);
		await(() -> "检查更新失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void alarmChecksForUpdatesAndNotifiesANewerVersion() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		// Firing the scheduled alarm delivers its intent, which makes the app start the check
		// service, run here by hand.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		run(shadowOf(main).getNextStartedService());
		// Id -1 is the notification the background check posts when it finds a newer version; its
		// content intent carries the download request.
		await(() -> notification(-1) != null);
		// getSavedIntent reads the intent wrapped inside the PendingIntent.
		Intent download = shadowOf(notification(-1).contentIntent).getSavedIntent();
		assertEquals("downApp", download.getStringExtra("mark"));
		assertTrue(download.getStringExtra("downurl").contains("pkg=com.quatavio.unphotoage"));
	}

	@Test
	public void wallLoadsPagesIconsAndMoreThenTheAds() throws Exception {
		ShowView wall = wall();
		// The spinner is gone once the first page shows, and that page holds two apps.
		assertEquals(View.GONE, wall.progressBar.getVisibility());
		assertEquals(2, wall.listAdapter.getCount());
		// icons is filled by list position as each icon arrives, so the test waits for both.
		await(() -> wall.icons.get(0) != null && wall.icons.get(1) != null);
		wall.loadMoreButton.performClick();
		// Each click fetches the next page; the second page adds one app, giving 3.
		await(() -> wall.listAdapter.getCount() == 3);
		assertEquals("点击加载更多精品软件", wall.loadMoreButton.getText().toString());
		wall.loadMoreButton.performClick();
		// The third page is empty: the ads end the list and the footer goes.
		await(() -> wall.listAdapter.getCount() == 4);
		// The ad entry appended after the pages sits at position 3.
		assertEquals("com.example.calc", wall.listAdapter.items.get(3).packageName);
		assertEquals(0, wall.listView.getFooterViewsCount());
		await(() -> wall.icons.get(3) != null);
	}

	@Test
	public void wallRetriesAFailedLoadAndPostsFeedback() throws Exception {
		Host.stopServer();
		ShowView wall = wall();
		// With no server the first load fails and the retry button shows in place of the list.
		assertEquals(View.VISIBLE, wall.retryButton.getVisibility());
		Host.startServer();
		wall.retryButton.performClick();
		await(() -> wall.listAdapter != null);
		assertEquals(View.GONE, wall.retryButton.getVisibility());

		// Menu item 0 opens the feedback dialog, whose view is the text field filled in next.
		shadowOf(wall).clickMenuItem(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("想要更多软件");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "反馈成功！\n感谢您的支持！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wallDownloadWithPointsRecordsTheRewardAndRefusesASecond() throws Exception {
		ShowView wall = wall();
		// With showPoints on, a click downloads inside the wall and records the reward rather than
		// handing the download to the service.
		assertTrue(wall.showPoints);
		// Deleting the record first keeps an earlier run's content out of the comparison below.
		File record = new File("/data/data/" + wall.getPackageName() + "/isReward.db");
		record.delete();
		action(wall, 0).performClick();
		// A second click while the first download is running is refused with a toast.
		action(wall, 1).performClick();
		assertEquals("当前有应用下载中...\n请稍后再下载...", ShadowToast.getTextOfLatestToast());
		// downloading turns false when the download ends, and the finished file has then been
		// handed to the installer as an activity start.
		await(() -> !wall.downloading);
		Intent install = shadowOf(wall).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(wall.downloadDir + "com.example.weather2.0.apk", install.getData().getPath());
		assertEquals("下载:100%", ((TextView) wall.findViewById(1000)).getText().toString());
		// The record is one run of key=value pairs, each ended by &: package, points, register
		// flag and a count address built from the server base.
		assertEquals("package=com.example.weather&point=10&register=0&countUrl=" + NetUtil.base(wall)
				+ "actual_stat?pkg=com.example.weather&type=1end&", new String(Files.readAllBytes(record.toPath()), "UTF-8"));
		record.delete();

		wall.loadMoreButton.performClick();
		await(() -> wall.listAdapter.getCount() == 3);
		action(wall, 2).performClick();
		// The third app's download fails, so the failure toast shows and downloading is cleared.
		await(() -> ShadowToast.getTextOfLatestToast().startsWith("下载失败，原因:"));
		assertFalse(wall.downloading);
		// The failed entry is not taken for installed: a second click downloads it again, and a
		// download cut short fails too.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			wall.listAdapter.items.get(2).downloadUrl = "http://127.0.0.1:" + cut.getLocalPort() + "/";
			action(wall, 2).performClick();
			assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
			try (Socket client = cut.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
				while (!request.readLine().isEmpty());
				// Content-Length says 100 but only the 5 bytes of "short" follow before the socket
				// closes, so the app gets fewer bytes than announced and must report failure.
				client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 100\r\n\r\nshort".getBytes());
			}
		}
		await(() -> !wall.downloading);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败，原因:"));
	}

	@Test
	public void wallDownloadWithoutPointsGoesThroughTheService() throws Exception {
		ShowView wall = wall();
		// With points off, the click hands the download to the service instead of downloading in
		// the wall.
		wall.showPoints = false;
		action(wall, 1).performClick();
		Intent download = shadowOf(wall).getNextStartedService();
		// pkgver names the file the service saves, com.example.notes1.3.apk below.
		assertEquals("com.example.notes1.3", download.getStringExtra("pkgver"));
		run(download);
		// The notification id follows the row's position here: 1 for the second row, 2 for the
		// third below.
		await(() -> notification(1) != null && "下载完成".equals(String.valueOf(notification(1).tickerText)));
		assertEquals(12120, new File(wall.downloadDir, "com.example.notes1.3.apk").length());

		wall.loadMoreButton.performClick();
		await(() -> wall.listAdapter.getCount() == 3);
		action(wall, 2).performClick();
		run(shadowOf(wall).getNextStartedService());
		// This app's download fails in the service too, which ends with a 下载失败 ticker.
		await(() -> "下载失败".equals(String.valueOf(notification(2).tickerText)));
	}

	@Test
	public void wallOpensAnInstalledApp() throws Exception {
		PackageInfo weather = new PackageInfo();
		weather.packageName = "com.example.weather";
		// An installed package with a MAIN/LAUNCHER activity counts as launchable, so the wall
		// offers 打开程序 for it.
		shadowOf(main.getPackageManager()).installPackage(weather);
		ComponentName launcher = new ComponentName("com.example.weather", "com.example.weather.Main");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		ShowView wall = wall();
		assertEquals("打开程序", action(wall, 0).getText().toString());
		// Both the row and its button start the app's launcher activity.
		row(wall, 0).performClick();
		assertEquals(launcher, shadowOf(wall).getNextStartedActivity().getComponent());
		action(wall, 0).performClick();
		assertEquals(launcher, shadowOf(wall).getNextStartedActivity().getComponent());
	}

	@Test
	public void bannerRotatesEntriesSkipsEmptyTextAndDownloadsOnClick() throws Exception {
		ShowView wall = wall();
		// The banner is the first child of the layout holding the progress bar; its first child is
		// the row, with the icon at 0 and the title at 1.
		AppBannerView banner = (AppBannerView) ((ViewGroup) wall.progressBar.getParent()).getChildAt(0);
		ViewGroup row = (ViewGroup) banner.getChildAt(0);
		TextView title = (TextView) row.getChildAt(1);
		await(() -> row.getVisibility() == View.VISIBLE);
		assertEquals("天气通: 每天的天气预报", title.getText().toString());
		// Each 5-second step of the looper clock moves the banner on by one entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The second entry has no banner text: the row hides and the next one follows.
		assertEquals(View.GONE, row.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("计算器: 简单好用", title.getText().toString());
		assertEquals(View.VISIBLE, row.getVisibility());
		// The server has no icon for this entry: the app's own assets/icon.png, 40 px wide, stands in.
		assertEquals(40, ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		// Clicking the shown entry starts the download service for it and hides the row.
		row.performClick();
		Intent download = shadowOf(wall).getNextStartedService();
		assertEquals("com.example.calc1.0", download.getStringExtra("pkgver"));
		assertEquals(View.GONE, row.getVisibility());
	}
}
