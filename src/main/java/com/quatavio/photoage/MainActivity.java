/*
 * Runs the home screen. It starts CameraActivity (request 1) or a system image picker (request 2).
 * The returned image is decoded at half size into AppState.bitmap, and MainLaunchThread or
 * MainPreloadThread is then started with this activity. onCreate records screen size and density
 * in AppState, creates the shared UpdateManager, starts its alarm and slides the about icon into
 * place. processPhoto turns a landscape bitmap upright and stretches it to the screen. onResult
 * sets AppState.detecting and signals uiHandler. Back must be pressed twice to exit.
 */
package com.quatavio.photoage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.view.OnResultListener;
import com.view.UpdateManager;
import com.quatavio.unphotoage.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import net.pushad.ad.poster.AppPosterManager;

public class MainActivity extends Activity implements View.OnClickListener,
		OnResultListener
{
	private Button cameraButton;
	private Button photosButton;
	private Button shareButton;
	private ImageView aboutButton;
	/**
	 * Shown before each decode. It is dismissed on a decode failure or in processPhoto's finally
	 * block.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Counts back presses since the last onResume.
	 */
	private int exitPressCount = 0;

	private static Handler uiHandler;

	Handler messageHandler = new MainHandler(this);

	/**
	 * Only a true result has an effect. uiHandler must already be set by onCreate, because it is
	 * used here without a null check.
	 */
	@Override
	public final void onResult(boolean result)
	{
		if (result)
		{
				AppState.detecting = true;
				uiHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Reads and replaces AppState.bitmap. It returns true on every path, including when an
	 * exception is swallowed, and always dismisses the progress dialog.
	 */
	public final boolean processPhoto()
	{
		try
		{
			// ---横向图片处理---
			if (AppState.bitmap.getWidth() > AppState.bitmap.getHeight())
			{
				Matrix matrix = new Matrix();
				matrix.postRotate(90.0F);
				AppState.bitmap = Bitmap.createBitmap(AppState.bitmap, 0, 0,
						AppState.bitmap.getWidth(), AppState.bitmap.getHeight(),
						matrix, true);
			}
			// ---缩放到屏幕大小---
			float sw = (float) AppState.screenWidth
					/ AppState.bitmap.getWidth();
			// The two factors are independent, so the aspect ratio is not kept. Example: on a
			// 480x800 screen a 1200x1600 bitmap gets sw 0.4 and sh 0.5 and ends up exactly
			// 480x800.
			float sh = (float) AppState.screenHeight
					/ AppState.bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.setScale(sw, sh);
			AppState.bitmap = Bitmap.createBitmap(AppState.bitmap, 0, 0,
					AppState.bitmap.getWidth(), AppState.bitmap.getHeight(),
					matrix, true);
			return true;
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (progressDialog != null)
				progressDialog.dismiss();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1 with result 20 comes from CameraActivity. Request 2 with RESULT_OK comes
		// from the gallery pick.
		if ((requestCode == 1) && (resultCode == 20))
		{
			progressDialog = ProgressDialog.show(this, null, "照片正在努力处理中...", true);
			// uriStr is the extra put by CameraActivity.onPictureData.
			String uriStr = data.getExtras().getString("uriStr");
			Uri uri = Uri.parse(uriStr);
			try
			{
				System.gc();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 halves each side. Example: a 2400x3200 photo decodes to
				// 1200x1600, a quarter of the pixels.
				options.inSampleSize = 2;
				InputStream in = getContentResolver().openInputStream(uri);
				AppState.bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				// Decoding runs on the UI thread before this. Only the next step runs in
				// MainLaunchThread.
				MainLaunchThread launchThread = new MainLaunchThread(this);
				launchThread.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Dismissing here keeps the dialog from staying up after a failed read.
				progressDialog.dismiss();
			}
		}
		else
		{
			if ((requestCode == 2) && (resultCode == RESULT_OK))
			{
				progressDialog = ProgressDialog.show(this, null, "照片正在努力处理中...", true);
				// The picker returns the chosen image as the intent's data Uri.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try
				{
					System.gc();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					InputStream in = cr.openInputStream(uri);
					AppState.bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					MainPreloadThread preloadThread = new MainPreloadThread(this);
					preloadThread.start();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		if (v == cameraButton)
		{
			Intent intent = new Intent(this, CameraActivity.class);
			startActivityForResult(intent, 1);
		}
		else if (v == photosButton)
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 2);
		}
		else if (v == shareButton)
		{
			Uri uri = Uri.parse("mms://");
			Intent intent = new Intent(Intent.ACTION_SEND, uri);
			// The type decides which apps the chooser offers; only subject and text extras are
			// put.
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"我在使用【相片年龄】软件，" +
					"这个软件非常有意思，可以扫描你的脸并测出你的真实年龄!" +
					"免费下载地址: http://www.wandoujia.com/apps/com.quatavio.photoage");
			Intent chooser = Intent.createChooser(intent, "分享软件");
			startActivity(chooser);
		}
		else if (v == aboutButton)
		{
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		new AppPosterManager(this);
		// Bound to this thread's looper, which is the main thread during onCreate. It must be set
		// before onResult can run.
		uiHandler = new EmptyHandler(this, Looper.myLooper());
		AppState.updateManager = new UpdateManager(this, "YOUR_APP_ID" , "mumayi-1.0");
		cameraButton = (Button) findViewById(R.id.main_camera);
		photosButton = (Button) findViewById(R.id.main_photos);
		shareButton = (Button) findViewById(R.id.main_share);
		aboutButton = (ImageView) findViewById(R.id.main_abuout);
		cameraButton.setOnClickListener(this);
		photosButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		// ---获取屏幕大小---
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are pixels for the current orientation. processPhoto uses them as the target size.
		AppState.screenWidth = dm.widthPixels;
		AppState.screenHeight = dm.heightPixels;
		// Density is the pixels-per-dp factor, e.g. 1.5 on a screen with 1.5 pixels per dp.
		AppState.scale = getResources().getDisplayMetrics().density;
		final TranslateAnimation animation;
		// nextInt(3) gives 0 to 2: 1 slides in from 180 px to the left, 2 drops from 250 px above,
		// and 0 comes in diagonally. The default label shares case 0's body so the final animation
		// is assigned on every path.
		switch (new Random().nextInt(3))
		{
		case 1:
			animation = new TranslateAnimation(-180.0f, 0.0f, 0.0f, 0.0f);
			break;
		case 2:
			animation = new TranslateAnimation(0.0f, 0.0f, -250.0f, 0.0f);
			break;
		default:
		case 0:
			animation = new TranslateAnimation(-180.0f, 0.0f, -250.0f, 0.0f);
			break;
		}
		animation.setDuration(1000L);
		aboutButton.startAnimation(animation);
		AppState.updateManager.startAlarm(this, 600, 60);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press only shows a toast and consumes the key. Any later one calls finish
		// and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && exitPressCount == 0)
		{
			exitPressCount++;
			Toast.makeText(this, "再按一次返回键退出程序!", Toast.LENGTH_SHORT).show();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && exitPressCount > 0)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume()
	{
		// Resetting on every resume means that after leaving and coming back, two presses are
		// needed again.
		exitPressCount = 0;
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
