/*
 * Shows the photo held in AppState.bitmap, finds faces in it, and animates a green crosshair on a
 * transparent surface above it. When the surface is created, a copy of the photo no wider than 256
 * px goes through FaceDetector. AppState.scale is then turned into the factor that maps detector
 * coordinates back to the full photo. The first face's eye midpoint becomes the last of seven
 * crosshair targets, and a PhotoDrawLoop thread is started with this activity. drawAnimation walks
 * the crosshair through the targets, and drawFaceResult paints a frame and an age straight into
 * the shared bitmap. onDestroy recycles that bitmap unless the back button handed it to a new
 * instance.
 */
package com.quatavio.photoage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.FaceDetector;
import android.media.FaceDetector.Face;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quatavio.unphotoage.R;

import java.io.File;
import java.util.Random;

/**
 * End activity that detect faces from photo.
 * 
 */
public class PhotoActivity extends Activity implements
		SurfaceHolder.Callback, OnClickListener {

	/**
	 * Get image from drawable by digit.
	 * 
	 * @param digit number between 0 and 9
	 * @param size big or small picture
	 * @return id of the drawable 
	 */
	private static int getDigitDrawable(int digit, String size) {
		// Both tables are indexed by the digit itself, so a digit outside 0 to 9 throws
		// ArrayIndexOutOfBoundsException.
		int[] bigDrawable = new int[] { R.drawable.b_number0,
				R.drawable.b_number1, R.drawable.b_number2,
				R.drawable.b_number3, R.drawable.b_number4,
				R.drawable.b_number5, R.drawable.b_number6,
				R.drawable.b_number7, R.drawable.b_number8,
				R.drawable.b_number9 };
		int[] smallDrawable = new int[] { R.drawable.s_number0,
				R.drawable.s_number1, R.drawable.s_number2,
				R.drawable.s_number3, R.drawable.s_number4,
				R.drawable.s_number5, R.drawable.s_number6,
				R.drawable.s_number7, R.drawable.s_number8,
				R.drawable.s_number9 };
		// Any size other than "big", null included, gets the small set, since equals is called on
		// the literal.
		if ("big".equals(size)) {
			return bigDrawable[digit];
		} else {
			return smallDrawable[digit];
		}
	}

	/**
	 * Draw the frame around the detected face and the estimated age onto the
	 * photo, then show the photo as background.
	 * 
	 * @param activity
	 *            the activity showing the photo
	 * @param face
	 *            the detected face
	 */
	static void drawFaceResult(PhotoActivity activity, Face face) {
		PointF midPoint = new PointF();
		// eyesDistance is measured in the downscaled detector bitmap, so AppState.scale maps it to
		// the full photo. For example, 40 px at scale 4 gives radius 240 and a 480 px frame.
		int radius = (int) (face.eyesDistance() * AppState.scale * 1.5);
		face.getMidPoint(midPoint);
		// The midpoint needs the same scaling as the radius, or the frame would sit too close to
		// the photo's top-left corner.
		midPoint.x *= AppState.scale;
		midPoint.y *= AppState.scale;
		float left = midPoint.x - radius;
		float right = midPoint.x + radius;
		float top = midPoint.y - radius;
		float bottom = midPoint.y + radius;
		// The label strip hangs below the square and is half a radius tall, so radius 240 adds 120
		// px.
		float labelBottom = (float) (radius * 0.5 + (midPoint.y + radius));
		float faceWidth = right - left;

		// Drawing goes straight into the shared AppState.bitmap, so the marks stay in that photo.
		Canvas canvas = new Canvas(AppState.bitmap);
		Paint framePaint = new Paint();
		framePaint.setStyle(Style.STROKE);
		Paint labelPaint = new Paint();
		labelPaint.setAntiAlias(true);

		// Color and stroke depend on how large the face is in the photo.
		int strokeWidth = 8;
		// The ratio is frame width over screen width. A 480 px frame on a 720 px screen gives
		// 0.67, the first branch, with an 8 px stroke. At 0.32 or below, the stroke drops to 2.
		if (faceWidth / AppState.screenWidth > 0.6) {
			framePaint.setColor(Color.RED);
			labelPaint.setColor(Color.RED);
		} else if (faceWidth / AppState.screenWidth > 0.48) {
			framePaint.setColor(activity.getResources().getColor(R.color.pt3));
			labelPaint.setColor(activity.getResources().getColor(R.color.pt3));
			strokeWidth = 6;
		} else if (faceWidth / AppState.screenWidth > 0.4) {
			framePaint.setColor(activity.getResources().getColor(
					R.color.firebrick));
			labelPaint.setColor(activity.getResources().getColor(
					R.color.firebrick));
			strokeWidth = 5;
		} else if (faceWidth / AppState.screenWidth > 0.32) {
			framePaint.setColor(activity.getResources().getColor(R.color.pt2));
			labelPaint.setColor(activity.getResources().getColor(R.color.pt2));
			strokeWidth = 4;
		} else {
			framePaint.setColor(Color.RED);
			labelPaint.setColor(Color.RED);
			strokeWidth = 2;
		}
		framePaint.setStrokeWidth(strokeWidth);
		// Alpha is set after setColor, because setColor replaces the whole colour including alpha;
		// 160 of 255 lets the photo show through the label.
		labelPaint.setAlpha(160);
		labelPaint.setStyle(Style.FILL_AND_STROKE);
		labelPaint.setStrokeWidth(strokeWidth);
		// The rounded outline spans the square and the strip together; the filled rectangle covers
		// only the strip from bottom to labelBottom.
		canvas.drawRoundRect(new RectF(left, top, right, labelBottom), 5.0f,
				5.0f, framePaint);
		canvas.drawRect(new RectF(left, bottom, right, labelBottom),
				labelPaint);
		float labelHeight = labelBottom - bottom;

		// Age chosen by the relative face width.
		int[] ages = new int[] { 15, 18, 33, 21, 28, 27, 16, 29, 22, 25, 24,
				19, 34, 32, 17, 31, 30, 20, 23, 26 };
		// Bigger faces give lower indices. Ratio 0.5 gives (0.96 - 0.5) / 0.04 = 11.5, truncated
		// to 11, so the age is 19. At 0.96 or above the age is 26, and below 0.16 it is 15.
		float ratio = faceWidth / AppState.screenWidth;
		int age;
		if (ratio >= 0.96) {
			age = ages[19];
		} else if (ratio < 0.16) {
			age = ages[0];
		} else {
			age = ages[(int) ((0.96 - ratio) / 0.04)];
		}

		float digitScale;
		int onesDrawable;
		int tensDrawable;
		// Table ages run from 15 to 34. Under 30, the big digit images are scaled by
		// labelHeight/75; otherwise the small ones use labelHeight/39. A 120 px strip scales big
		// digits by 1.6.
		if (age < 30) {
			tensDrawable = getDigitDrawable(age / 10, "big");
			onesDrawable = getDigitDrawable(age % 10, "big");
			digitScale = labelHeight / 75.0f;
		} else {
			tensDrawable = getDigitDrawable(age / 10, "small");
			onesDrawable = getDigitDrawable(age % 10, "small");
			digitScale = labelHeight / 39.0f;
		}

		Bitmap logo = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.photoage_logo_bg);
		Bitmap tens = BitmapFactory.decodeResource(activity.getResources(),
				tensDrawable);
		Bitmap ones = BitmapFactory.decodeResource(activity.getResources(),
				onesDrawable);
		Matrix digitMatrix = new Matrix();
		digitMatrix.postScale(digitScale, digitScale);
		Matrix logoMatrix = new Matrix();
		// A 480 px frame scales the logo by 480/280, about 1.71.
		float logoScale = faceWidth / 280.0f;
		logoMatrix.postScale(logoScale, logoScale);
		Bitmap scaledLogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(),
				logo.getHeight(), logoMatrix, true);
		Bitmap scaledTens = Bitmap.createBitmap(tens, 0, 0, tens.getWidth(),
				tens.getHeight(), digitMatrix, true);
		Bitmap scaledOnes = Bitmap.createBitmap(ones, 0, 0, ones.getWidth(),
				ones.getHeight(), digitMatrix, true);
		// The logo's bottom edge rests on the top of the label strip. The digits start 2 px above
		// that edge, tens 5 px in from the left and ones 1 px past the tens image.
		canvas.drawBitmap(scaledLogo, left, bottom - scaledLogo.getHeight(),
				null);
		canvas.drawBitmap(scaledTens, 5.0f + left, bottom - 2.0f, null);
		canvas.drawBitmap(scaledOnes, scaledTens.getWidth() + left + 6.0f,
				bottom - 2.0f, null);
		// Rewrapping the bitmap makes the background show the marks just drawn.
		BitmapDrawable drawable = new BitmapDrawable(AppState.bitmap);
		activity.photoLayout.setBackgroundDrawable(drawable);
	}

	/**
	 * Both callers ask for seven values: drawAnimation relies on seven targets because it reads up
	 * to index step + 1 = 6.
	 */
	private static int[] randomValues(int range, int length) {
		// Each value lies in 0 to range - 1; a range of zero or less makes nextInt throw
		// IllegalArgumentException.
		Random rd = new Random();
		int[] result = new int[length];
		for (int i = 0; i < length; i++) {
			result[i] = rd.nextInt(range);
		}
		return result;
	}

	/** View for show the photo. */
	FrameLayout photoLayout;
	/** View for animation. */
	private SurfaceView surfaceView;
	/** View for buttons. */
	private RelativeLayout bottomLayout;
	/** Button to input again. */
	Button backButton;
	/** Button move to share the result. */
	Button shareButton;
	/** Drawable of loading. */
	ProgressBar loadingProgress;

	/**
	 * Holder of the animation surface; surfaceCreated makes it translucent so the photo beneath
	 * stays visible.
	 */
	SurfaceHolder holder;
	/**
	 * Set true in surfaceCreated and cleared when the last target is reached or the surface is
	 * destroyed.
	 */
	boolean running;

	/**
	 * Seven crosshair stops, filled in surfaceCreated; the last is replaced by the face position
	 * when one was found.
	 */
	private int[] targetX;
	private int[] targetY;

	/**
	 * Starting at 0 makes the first drawAnimation call snap the crosshair to target 0.
	 */
	private int currentX = 0;
	private int currentY = 0;
	/**
	 * Index of the target the crosshair is leaving; drawing ends once it reaches 6.
	 */
	private int step = 0;

	/**
	 * Number of faces findFaces returned, at most three.
	 */
	int faceCount = 0;
	/** Set when this screen hands the photo on to a new scan, which then owns it. */
	private boolean scanAgain;
	Handler handler = new PhotoHandler(this);

	/**
	 * Draw the animation.
	 * 
	 * @param canvas
	 *            the canvas to draw the animation.
	 */
	public final void drawAnimation(Canvas canvas) {
		// Clear 
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Paint p = new Paint();
		p.setColor(Color.GREEN);
		p.setStrokeWidth(5);

		// Set current axis.
		if (currentX <= 0 || currentX >= AppState.screenWidth) {
			// A position of 0 or off screen resets that axis to the current target. This also
			// catches Y, which moves without its own arrival check and can run off screen.
			currentX = targetX[step];
		}
		if (currentY <= 0 || currentY >= AppState.screenHeight) {
			currentY = targetY[step];
		}
		// Step 6 means the last target, the face if one was found, has been reached, so the glow
		// image is drawn there and running is cleared.
		if (step > 5) {
			running = false;
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.touch_glow), targetX[step], targetY[step], null);

			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		} else {
			canvas.drawLine(0, currentY, AppState.screenWidth, currentY, p);
			canvas.drawLine(currentX, 0, currentX, AppState.screenHeight, p);

			// Whether the cross moves to the right.
			boolean movingRight = false;
			int delayTime = 0;
			// Each axis moves 5 px per frame toward the next target's sign; an equal x counts as
			// leftward and is passed at once.
			if ((targetX[step + 1] - targetX[step]) > 0) {
				movingRight = true;
				currentX += 5;
			} else {
				movingRight = false;
				currentX -= 5;
			}
			if ((targetY[step + 1] - targetY[step]) > 0) {
				currentY += 5;
			} else {
				currentY -= 5;
			}

			// Next target once the cross has passed the current one.
			if (movingRight) {
				if (currentX >= targetX[step + 1]) {
					step++;
					delayTime = 300;
				}
			} else {
				if (currentX <= targetX[step + 1]) {
					step++;
					delayTime = 300;
				}
			}

			try {
				// This sleeps the calling thread: no pause between frames, 300 ms at each target.
				Thread.sleep(delayTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/** X of the first detected face. */
	private int faceX;
	/** Y of the first detected face. */
	private int faceY;
	/** Result face of the face detection. */
	Face[] faces;

	@Override
	public void onClick(View v) {
		if (backButton == v) {
			// Back opens a fresh PhotoActivity on the same AppState.bitmap. scanAgain is set
			// before finish so onDestroy leaves the bitmap for the new instance.
			Intent intent = new Intent(PhotoActivity.this, PhotoActivity.class);
			startActivity(intent);
			scanAgain = true;
			finish();
		} else if (shareButton == v) {
			com.umeng.b.a.a.a(PhotoActivity.this, Environment
					.getExternalStorageDirectory() + "/PhotoAge/",
					"photoage.jpg");

			// The send intent attaches the JPEG at PhotoAge/photoage.jpg on external storage, the
			// directory and name passed to the call above, with fixed share text, and a chooser
			// picks the app.
			Uri imageUri = Uri.parse("mms://");
			Intent intent = new Intent(Intent.ACTION_SEND, imageUri);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"我在使用【相片年龄】软件，这个软件"
							+ "非常有意思，可以扫描你的脸并"
							+ "测出你的真实年龄!"
							+ "免费下载地址: "
							+ "http://www.wandoujia.com/apps/com.quatavio.photoage");
			intent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()
							+ "/PhotoAge/photoage.jpg")));
			startActivity(Intent.createChooser(intent, "分享软件测试结果"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);

		photoLayout = (FrameLayout) findViewById(R.id.photo_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.photo_bottom_layout);
		surfaceView = (SurfaceView) findViewById(R.id.photo_surfaceview);

		backButton = (Button) findViewById(R.id.photo_back);
		shareButton = (Button) findViewById(R.id.photo_share);

		loadingProgress = (ProgressBar) findViewById(R.id.photo_loading_process);

		// This shows the unmarked photo until drawFaceResult sets a new background.
		@SuppressWarnings("deprecation")
		BitmapDrawable bg = new BitmapDrawable(AppState.bitmap);
		photoLayout.setBackgroundDrawable(bg);
		// The button bar is drawn partly transparent over the photo.
		bottomLayout.getBackground().setAlpha(160);
		bottomLayout.invalidate();
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		holder = surfaceView.getHolder();
		// Placing the surface on top lets the crosshair draw over the photo and buttons.
		surfaceView.setZOrderOnTop(true);
		// This registration is what later runs surfaceCreated, which does the detection and starts
		// drawing.
		holder.addCallback(this);
	}

	@Override
	protected void onDestroy() {
		// The shared photo is freed here, unless the new scan took it on. surfaceCreated checks it
		// for null before use.
		if (AppState.bitmap != null && !scanAgain) {
			AppState.bitmap.recycle();
			AppState.bitmap = null;
		}
		super.onDestroy();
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

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		this.holder.setFormat(PixelFormat.TRANSLUCENT);
		Matrix matrix = new Matrix();
		// Room for three faces; the array length is also the detector's maximum count.
		faces = new Face[3];
		Bitmap facebmp = null;
		if (AppState.bitmap != null) {
			// A 1024 px wide photo gives scale 0.25 and a 256 px copy. Narrower photos keep
			// whatever AppState.scale already holds.
			if (AppState.bitmap.getWidth() > 256) {
				AppState.scale = 256.0f / AppState.bitmap.getWidth();
			}
			matrix.setScale(AppState.scale, AppState.scale);
			facebmp = Bitmap.createBitmap(AppState.bitmap, 0, 0,
					AppState.bitmap.getWidth(), AppState.bitmap.getHeight(),
					matrix, true);
			// Inverting turns 0.25 into 4, the factor drawFaceResult uses to map detector
			// coordinates onto the full photo.
			AppState.scale = 1.0f / AppState.scale;
			if (facebmp != null) {
				int width = facebmp.getWidth();
				int height = facebmp.getHeight();
				FaceDetector finder = new FaceDetector(width, height,
						faces.length);
				faceCount = finder.findFaces(facebmp, faces);
				if (faceCount > 0) {
					PointF eyeMidPoint = new PointF();
					faces[0].getMidPoint(eyeMidPoint);
					faceX = (int) (eyeMidPoint.x * AppState.scale);
					faceY = (int) (eyeMidPoint.y * AppState.scale);
				}
			}
		}

		targetX = randomValues(AppState.screenWidth, 7);
		targetY = randomValues(AppState.screenHeight, 7);
		// faceX stays 0 when there is no photo, no face, or a midpoint x below 1, and then all
		// seven targets stay random.
		if (faceX > 0) {
			targetX[targetX.length - 1] = faceX;
			targetY[targetY.length - 1] = faceY;
		}
		// PhotoDrawLoop runs on a new thread, separate from the UI thread that called
		// surfaceCreated.
		new Thread(new PhotoDrawLoop(this)).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the running flag changes when the surface goes away.
		running = false;
	}

}
