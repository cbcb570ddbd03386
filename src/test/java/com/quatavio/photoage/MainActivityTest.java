/*
 * Robolectric tests of the start screen and its use of the wall kit. Each test calls
 * Host.startServer, resets AppState.detecting and launches MainActivity through the manifest's
 * launch intent. They check the visible controls and stored screen metrics, the repeating
 * update-check alarm, sharing, the about screen's feedback, upgrade and wall buttons, the
 * double-back exit and the pause and resume log lines.
 */
package com.quatavio.photoage;

import static host.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;

import com.quatavio.unphotoage.R;
import com.util.ServiceUtil;
import com.view.ShowView;

import host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void startFromManifest() throws Exception {
		Host.startServer();
		// Static that tests wait on to turn true, so it has to start false each time.
		AppState.detecting = false;
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checks that the manifest makes MainActivity the launcher before building it with that
		// intent.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup drives the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		main = controller.get();
	}

	@Test
	public void startShowsControlsStoresScreenAndStartsTheKit() throws Exception {
		for (int id : new int[] { R.id.main_camera, R.id.main_photos, R.id.main_share, R.id.main_abuout }) {
			assertTrue(main.findViewById(id).isShown());
		}
		// Built only as far as create, so the about button's entry animation is looked at before
		// later lifecycle steps.
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(fresh.findViewById(R.id.main_abuout).getAnimation() instanceof TranslateAnimation);
		DisplayMetrics metrics = main.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, AppState.screenWidth);
		assertEquals(metrics.heightPixels, AppState.screenHeight);
		assertEquals(metrics.density, AppState.scale, 0f);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// 600 seconds, which startAlarm turns into milliseconds.
		assertEquals(600000L, alarm.interval);
		// The alarm's PendingIntent has to target ServiceUtil with mark checkUpdate, the branch
		// that runs newerVersion.
		Intent check = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ServiceUtil.class.getName(), check.getComponent().getClassName());
		assertEquals("checkUpdate", check.getStringExtra("mark"));
		// The server's wall switch is on: onResult(true) turns on the about screen's extras.
		await(() -> AppState.detecting);
	}

	@Test
	public void shareAppOffersTheTextInAChooser() {
		main.findViewById(R.id.main_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("相片年龄"));
	}

	@Test
	public void aboutScreenBackFeedbackUpgradeAndWall() throws Exception {
		main.findViewById(R.id.main_abuout).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		// Waits for the server's answer to set the flag, then clears it so the next about screen
		// is built with its extras off.
		await(() -> AppState.detecting);
		AppState.detecting = false;
		AboutActivity plain = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertFalse(plain.findViewById(R.id.about_upgrade).isShown());
		plain.findViewById(R.id.about_back).performClick();
		assertTrue(plain.isFinishing());

		// Turns the extras on directly instead of waiting for the server again.
		main.onResult(true);
		AboutActivity full = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		full.findViewById(R.id.about_message).performClick();
		AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first submit, with empty text, must only toast; the second, with text, appends a
		// line to feedback.txt in the files folder.
		feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) shadowOf(feedback).getView()).setText("很好玩");
		feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The stored record ends in a newline, one line per submission.
		assertEquals("很好玩\n", new String(Files.readAllBytes(new File(full.getFilesDir(), "feedback.txt").toPath()), "UTF-8"));

		full.findViewById(R.id.about_upgrade).performClick();
		// The upgrade check runs on a worker thread, so the test waits for a dialog other than the
		// feedback one.
		await(() -> ShadowDialog.getLatestDialog() != feedback);
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString().startsWith("发现新版本"));
		ViewGroup content = (ViewGroup) full.findViewById(android.R.id.content);
		// The wall button is the last child added to the content view; its label has one character
		// per line.
		Button wall = (Button) content.getChildAt(content.getChildCount() - 1);
		assertEquals("精\n品\n软\n件\n推\n荐", wall.getText().toString());
		wall.performClick();
		assertEquals(ShowView.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnceWarnsBackTwiceLeaves() {
		// The first back press is consumed with a toast and the activity stays; the second
		// finishes it.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次返回键退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void everyPauseAndResumeIsCounted() {
		controller.pause().resume();
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("umeng")) {
			log.append(item.msg).append('\n');
		}
		String name = MainActivity.class.getName();
		// setup already logged one resume, so one pause and resume adds a pause and then a second
		// resume.
		assertEquals("resume " + name + "\npause " + name + "\nresume " + name + "\n", log.toString());
	}
}
