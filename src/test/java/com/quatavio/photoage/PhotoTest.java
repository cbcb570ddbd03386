/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, for the photo path: taking
 * a picture through CameraActivity, picking one from the gallery, scaling it to the screen in
 * processPhoto, and PhotoActivity's face scan, result drawing, sharing and failure handling.
 * Photos are synthetic: picture paints a dark field with an optional skin-coloured oval as the
 * face, jpeg saves it to a temp file, and scan and scanned put it in AppState.bitmap and wait
 * until the scan screen's back button shows. Several tests reach private fields and methods
 * through ReflectionHelpers.
 */
package com.quatavio.photoage;

import static host.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.quatavio.unphotoage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
	/**
	 * Fill colour of the oval that stands for a face in picture().
	 */
	private static final int SKIN = Color.rgb(224, 172, 105);
	/**
	 * Expected colour of each digit 0 to 9 as PhotoActivity draws it;
	 * drawFaceResultBandsAgesAndDigits indexes it by the age's tens and units.
	 */
	private static final int[] DIGIT_COLORS = { Color.rgb(230, 25, 75), Color.rgb(60, 180, 75),
			Color.rgb(255, 225, 25), Color.rgb(0, 130, 200), Color.rgb(245, 130, 48),
			Color.rgb(145, 30, 180), Color.rgb(70, 240, 240), Color.rgb(240, 50, 230),
			Color.rgb(128, 128, 0), Color.rgb(0, 0, 128) };
	private MainActivity main;

	@Before
	public void start() throws Exception {
		host.Host.startServer();
		// Static counter carried across tests, reset so the failure sequence starts from the
		// beginning.
		AppState.failCount = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A dark picture, with a skin-coloured oval in its middle when it shows a face. */
	private static Bitmap picture(int width, int height, boolean face) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(20, 30, 90));
		if (face) {
			Paint paint = new Paint();
			paint.setColor(SKIN);
			// The oval spans the middle 40% of the width and 50% of the height, centred, so for
			// 640x480 it covers x 256 to 384 and y 120 to 360 and the face's midpoint is the
			// picture's centre.
			canvas.drawOval(new RectF(width * 0.3f, height * 0.25f, width * 0.7f, height * 0.75f), paint);
		}
		return bitmap;
	}

	private static File jpeg(Bitmap bitmap) throws Exception {
		// The camera stub and the gallery pick both take a file, so the bitmap is saved as a JPEG
		// first.
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	private void awaitPhotoActivity() throws Exception {
		await(() -> {
			// Each check takes the next started intent, so earlier starts are skipped until
			// PhotoActivity's appears.
			Intent next = shadowOf(main).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(PhotoActivity.class.getName());
		});
		// By then processPhoto has scaled AppState.bitmap to exactly the screen size.
		assertEquals(AppState.screenWidth, AppState.bitmap.getWidth());
		assertEquals(AppState.screenHeight, AppState.bitmap.getHeight());
	}

	private static PhotoActivity scan(Bitmap photo) throws Exception {
		AppState.bitmap = photo;
		// setup runs the lifecycle, but the scan ends later, so scanned waits for it.
		return scanned(Robolectric.buildActivity(PhotoActivity.class).setup());
	}

	private static PhotoActivity scanned(ActivityController<PhotoActivity> screen) throws Exception {
		PhotoActivity activity = screen.get();
		// The back button showing marks the end of a scan; by then the loading spinner must be
		// gone.
		await(() -> activity.backButton.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.loadingProgress.getVisibility());
		return activity;
	}

	/** Whether the column through the middle of the photo crosses the white logo strip. */
	private static boolean hasLogo(Bitmap photo) {
		boolean logo = false;
		for (int y = 0; y < photo.getHeight(); y++) {
			// Every pixel of the centre column is checked; neither the background nor the skin
			// colour is pure white, so any white comes from PhotoActivity's drawing.
			logo |= photo.getPixel(photo.getWidth() / 2, y) == Color.WHITE;
		}
		return logo;
	}

	@Test
	public void cameraCaptureSavesThePictureAndOpensThePhoto() throws Exception {
		// Points the camera stub at this JPEG, a 640x480 picture with a face.
		System.setProperty("stubs.camera.picture", jpeg(picture(640, 480, true)).getPath());
		main.findViewById(R.id.main_camera).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// Request code 1 on the way out and result code 20 on the way back are what MainActivity
		// and CameraActivity agree on for a captured picture.
		assertEquals(1, request.requestCode);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
		camera.findViewById(R.id.camera_take).performClick();
		await(camera::isFinishing);
		assertEquals(20, shadowOf(camera).getResultCode());
		ContentValues row = shadowOf(camera.getContentResolver()).getInsertStatements().get(0).getContentValues();
		// The inserted media row's _data path must be a .jpg under a PhotoAge folder.
		assertTrue(row.getAsString("_data").matches(".*/PhotoAge/.*\\.jpg"));
		Intent result = shadowOf(camera).getResultIntent();
		// The result carries the saved image's URI as a string extra; reading it back must give
		// the original 640-pixel width.
		try (InputStream in = camera.getContentResolver().openInputStream(Uri.parse(result.getStringExtra("uriStr")))) {
			assertEquals(640, BitmapFactory.decodeStream(in).getWidth());
		}

		// Handing the result back to MainActivity must lead to PhotoActivity.
		shadowOf(main).receiveResult(request.intent, 20, result);
		awaitPhotoActivity();

		// A separate camera screen checks that its back button only finishes.
		CameraActivity left = Robolectric.buildActivity(CameraActivity.class).setup().get();
		left.findViewById(R.id.camera_back).performClick();
		assertTrue(left.isFinishing());
	}

	@Test
	public void cameraWithNowhereToSaveClosesWithNoResult() throws Exception {
		System.setProperty("stubs.camera.picture", jpeg(picture(640, 480, true)).getPath());
		// Saved so the finally block can restore it, since every later test shares the static.
		String saveDirectory = ReflectionHelpers.getStaticField(CameraActivity.class, "saveDirectory");
		// Storage that cannot be written: the folder would lie under a plain file.
		ReflectionHelpers.setStaticField(CameraActivity.class, "saveDirectory", File.createTempFile("storage", null) + "/PhotoAge/");
		try {
			CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
			camera.findViewById(R.id.camera_take).performClick();
			await(camera::isFinishing);
			// A failed save finishes with RESULT_CANCELED instead of a picture result.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
		} finally {
			ReflectionHelpers.setStaticField(CameraActivity.class, "saveDirectory", saveDirectory);
		}
	}

	@Test
	public void aPhotoThatCannotBeReadTakesTheProgressAway() throws Exception {
		main.findViewById(R.id.main_photos).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// A file URI that does not exist must dismiss the progress dialog rather than leave it up.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/gone.jpg"))));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		main.findViewById(R.id.main_camera).performClick();
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		Uri unknown = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999);
		// Likewise for a camera result whose media id 999 has no row.
		shadowOf(main).receiveResult(capture, 20, new Intent().putExtra("uriStr", unknown.toString()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void galleryPickOpensThePhoto() throws Exception {
		main.findViewById(R.id.main_photos).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// The pick asks for any image type through GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		Uri picked = Uri.fromFile(jpeg(picture(480, 640, true)));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		awaitPhotoActivity();
	}

	@Test
	public void ageScanDrawsTheFaceFrameAndAge() throws Exception {
		Bitmap photo = picture(AppState.screenWidth, AppState.screenHeight, true);
		PhotoActivity activity = scan(photo);
		// One oval gives one face, and the share button only shows when a face was found.
		assertEquals(1, activity.faceCount);
		assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
		// The logo strip above the age is white.
		assertTrue(hasLogo(photo));
		// The cross's last target is the face, in the photo's own pixels.
		int[] targetX = ReflectionHelpers.getField(activity, "targetX");
		int[] targetY = ReflectionHelpers.getField(activity, "targetY");
		// Allows 3 pixels either way around the centre, where picture() placed the oval.
		assertEquals(AppState.screenWidth / 2, targetX[6], 3);
		assertEquals(AppState.screenHeight / 2, targetY[6], 3);
	}

	@Test
	public void shareResultWritesTheScreenAndOffersIt() throws Exception {
		PhotoActivity activity = scan(picture(AppState.screenWidth, AppState.screenHeight, true));
		activity.shareButton.performClick();
		// Sharing writes the screen to PhotoAge/photoage.jpg in external storage and sends that
		// file's URI inside a chooser.
		File written = new File(Environment.getExternalStorageDirectory(), "PhotoAge/photoage.jpg");
		assertNotNull(BitmapFactory.decodeFile(written.getPath()));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(written), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void noFaceSaysSoAndLeavingFreesThePhoto() throws Exception {
		AppState.bitmap = picture(AppState.screenWidth, AppState.screenHeight, false);
		ActivityController<PhotoActivity> screen = Robolectric.buildActivity(PhotoActivity.class).setup();
		PhotoActivity activity = scanned(screen);
		assertEquals(0, activity.faceCount);
		assertEquals(View.GONE, activity.shareButton.getVisibility());
		// With no face the share button stays hidden and a toast says so.
		assertEquals("没有找到可识别的人脸", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		screen.pause().stop().destroy();
		// Leaving has to free the photo: after back and destroy, AppState.bitmap is null.
		assertNull(AppState.bitmap);
	}

	@Test
	public void scanAgainScansThePhotoOnceMoreAfterTheOldScreenIsGone() throws Exception {
		AppState.bitmap = picture(AppState.screenWidth, AppState.screenHeight, true);
		ActivityController<PhotoActivity> first = Robolectric.buildActivity(PhotoActivity.class).setup();
		scanned(first);
		// The photo is painted afresh, so only the second scan can draw the logo strip on it.
		new Canvas(AppState.bitmap).drawBitmap(picture(AppState.screenWidth, AppState.screenHeight, true), 0, 0, null);
		// Back on the result screen finishes it and starts a new PhotoActivity for the same photo.
		first.get().backButton.performClick();
		assertTrue(first.get().isFinishing());
		Intent next = shadowOf(first.get()).getNextStartedActivity();
		ActivityController<PhotoActivity> second = Robolectric.buildActivity(PhotoActivity.class, next).setup();
		// The old screen is destroyed only after the new one is set up, so its teardown must
		// neither recycle nor clear the shared bitmap.
		first.pause().stop().destroy();
		PhotoActivity again = scanned(second);
		assertEquals(View.VISIBLE, again.shareButton.getVisibility());
		assertFalse(AppState.bitmap.isRecycled());
		assertTrue(hasLogo(AppState.bitmap));
	}

	@Test
	public void processPhotoTurnsLandscapeUprightAndScalesToTheScreen() {
		for (boolean landscape : new boolean[] { true, false }) {
			AppState.bitmap = picture(landscape ? 640 : 480, landscape ? 480 : 640, false);
			// A red 40x40 square marks the top left corner so the rotation can be traced.
			new Canvas(AppState.bitmap).drawRect(0, 0, 40, 40, paint(Color.RED));
			// processPhoto has to accept both orientations and scale to the exact screen size.
			assertTrue(main.processPhoto());
			assertEquals(AppState.screenWidth, AppState.bitmap.getWidth());
			assertEquals(AppState.screenHeight, AppState.bitmap.getHeight());
			// A quarter turn clockwise takes the top left corner to the top right.
			int x = landscape ? AppState.screenWidth - 3 : 2;
			// Samples 2 or 3 pixels in from the edge to stay inside the scaled marker.
			assertEquals(Color.RED, AppState.bitmap.getPixel(x, 2));
		}
	}

	private static Paint paint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		return paint;
	}

	private static FaceDetector.Face face(float x, float y, float eyes) {
		// FaceDetector.Face has no public constructor, so one is made by reflection with a 1x1
		// detector as its outer instance, and its midpoint and eye distance fields are set
		// directly.
		FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
				ClassParameter.from(FaceDetector.class, new FaceDetector(1, 1, 1)));
		ReflectionHelpers.setField(face, "mMidPointX", x);
		ReflectionHelpers.setField(face, "mMidPointY", y);
		ReflectionHelpers.setField(face, "mEyesDist", eyes);
		return face;
	}

	@Test
	public void drawFaceResultBandsAgesAndDigits() {
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).create().get();
		int pt3 = activity.getResources().getColor(R.color.pt3);
		int firebrick = activity.getResources().getColor(R.color.firebrick);
		int pt2 = activity.getResources().getColor(R.color.pt2);
		// Fixed width and scale make the drawing sizes predictable for the table below.
		AppState.screenWidth = 320;
		AppState.scale = 1f;
		// eyes distance -> frame colour, age, big digits; radius = eyes * 1.5
		Object[][] cases = { { 103, Color.RED, 26, true }, { 92, Color.RED, 33, false },
				{ 59, pt3, 24, true }, { 47, firebrick, 32, false }, { 40, pt2, 17, true },
				{ 17, Color.RED, 15, true } };
		// Each case draws on a fresh black 320x470 bitmap with a face at (160, 150); eye distance
		// 40 gives radius 60, so the frame's left edge is at x 100 and its bottom at y 210.
		for (Object[] c : cases) {
			AppState.bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
			AppState.bitmap.eraseColor(Color.BLACK);
			int radius = (int) ((Integer) c[0] * 1.5);
			PhotoActivity.drawFaceResult(activity, face(160, 150, (Integer) c[0]));
			int left = 160 - radius;
			int bottom = 150 + radius;
			// The frame's colour at its left edge on the centre row depends on the eye distance
			// band.
			assertEquals(c[1], AppState.bitmap.getPixel(left, 150));
			int age = (Integer) c[2];
			// Digits are scaled to half the radius over the glyph height, 75 for big digits and 39
			// for small; radius 60 with big digits gives 0.4, so a 50-wide glyph becomes 20
			// pixels.
			float digitScale = radius * 0.5f / ((Boolean) c[3] ? 75f : 39f);
			int digitWidth = Math.round(((Boolean) c[3] ? 50 : 26) * digitScale);
			// Samples the middle of each digit at row bottom - 2 + radius / 4: for eye distance 40
			// that is y 223, with x 115 for the tens digit 1 and x 136 for the units digit 7.
			int centreY = (int) (bottom - 2 + radius * 0.25f);
			assertEquals(DIGIT_COLORS[age / 10], AppState.bitmap.getPixel(left + 5 + digitWidth / 2, centreY));
			assertEquals(DIGIT_COLORS[age % 10], AppState.bitmap.getPixel(left + 6 + digitWidth + digitWidth / 2, centreY));
		}
	}

	@Test
	public void failedScansToastThenDialogThenToastAgain() {
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).create().get();
		// Message what 1 is a failed scan: the first only toasts, the second shows a dialog and
		// leaves the activity open.
		activity.handler.handleMessage(Message.obtain(activity.handler, 1));
		assertEquals(1, ShadowToast.shownToastCount());
		activity.handler.handleMessage(Message.obtain(activity.handler, 1));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work before checking that the activity finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		activity.handler.handleMessage(Message.obtain(activity.handler, 1));
		// A third failure toasts again, so the sequence starts over after the dialog.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void saveImageKeepsAnExistingFileButStillRegistersIt() throws Exception {
		File directory = Files.createTempDirectory("PhotoAge").toFile();
		Files.write(new File(directory, "same.jpg").toPath(), "old".getBytes());
		// saveImage is private and is called by reflection with its full parameter list; the
		// target file already exists.
		Uri uri = ReflectionHelpers.callStaticMethod(CameraActivity.class, "saveImage",
				ClassParameter.from(android.content.ContentResolver.class, main.getContentResolver()),
				ClassParameter.from(String.class, "same.jpg"), ClassParameter.from(long.class, 0L),
				ClassParameter.from(String.class, directory.getPath() + "/"),
				ClassParameter.from(String.class, "same.jpg"),
				ClassParameter.from(Bitmap.class, picture(10, 10, false)),
				ClassParameter.from(byte[].class, new byte[0]));
		assertNotNull(uri);
		// The existing file's content is kept, yet a URI is still returned.
		assertEquals("old", new String(Files.readAllBytes(new File(directory, "same.jpg").toPath())));
	}
}
