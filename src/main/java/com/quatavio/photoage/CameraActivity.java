/*
 * Runs a full-screen landscape camera screen. A tap on the take button or anywhere on the screen
 * asks CameraPreview to autofocus. Picture bytes that come back through onPictureData are saved as
 * a JPEG under PhotoAge on external storage and registered with the media store. The content Uri
 * and the capture time go back to the caller with result code 20, and the screen then closes
 * whether or not saving worked. The capturing flag is set on the first trigger and is never
 * cleared here, so each visit starts at most one capture.
 */
package com.quatavio.photoage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quatavio.unphotoage.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity implements View.OnClickListener,
		CameraPreviewListener
{
	private CameraPreview cameraPreview;
	private ImageView focusView;
	private ImageView takeButton;
	private ImageView backButton;
	/**
	 * Set by both onClick and onTouchEvent, so a tap and a button press cannot each start their
	 * own autofocus.
	 */
	private boolean capturing = false;

	/**
	 * The trailing slash matters because saveImage builds the file path as directory + name with
	 * no separator.
	 */
	private static String saveDirectory = Environment.getExternalStorageDirectory()
			.toString() + "/PhotoAge/";
	private static Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Writes bmpImg as a JPEG at quality 75, or the raw jpegData bytes when bmpImg is null. It
	 * then inserts a media store row pointing at the file and returns that row's Uri. It returns
	 * null if creating or writing the file threw.
	 */
	private static Uri saveImage(ContentResolver cr, String title,
			long dateTaken, String directory, String name, Bitmap bmpImg,
			byte[] jpegData)
	{
		Uri resultUri = null;
		OutputStream ops = null;
		String path = directory + name;
		try
		{
			File file = new File(directory);
			// The mkdirs result is not checked. If the directory cannot be made, createNewFile
			// throws IOException and the method returns null.
			if (!file.exists())
				file.mkdirs();
			File bmpFile = new File(directory, name);
			// an already existing file is not overwritten but still registered
			if (bmpFile.createNewFile())
			{
				ops = new FileOutputStream(bmpFile);
				// onPictureData decodes bmpImg from the same jpegData, so the bytes are re-encoded
				// here. The raw bytes are written only when decoding gave null.
				if (bmpImg != null)
					bmpImg.compress(Bitmap.CompressFormat.JPEG, 75, ops);
				else
					ops.write(jpegData);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return resultUri;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return resultUri;
		}
		finally
		{
			// The stream is closed on success and failure alike. Errors from close are swallowed
			// so they cannot change the returned value.
			if (ops != null)
			{
				try
				{
					ops.close();
				}
				catch (Throwable t)
				{
					// ignore
				}
			}

		}
		// The capacity of 7 is only a sizing hint; five columns are put. The keys are MediaStore
		// column names, and _data must match the file written above.
		ContentValues values = new ContentValues(7);
		values.put("title", title);
		values.put("_display_name", name);
		values.put("datetaken", dateTaken);
		values.put("mime_type", "image/jpeg");
		values.put("_data", path);
		// insert can return null, and onPictureData then treats the capture as failed.
		resultUri = cr.insert(mediaUri, values);
		return resultUri;
	}

	@Override
	public void onClick(View v)
	{
		if (backButton == v)
		{
			CameraActivity.this.finish();
		}
		else if (takeButton == v)
		{
			if (!capturing)
			{
				capturing = true;
				cameraPreview.triggerAutoFocus();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);
		cameraPreview = ((CameraPreview) findViewById(R.id.camera_preview));
		cameraPreview.setListener(this);
		focusView = ((ImageView) findViewById(R.id.camera_focusView));
		takeButton = ((ImageView) findViewById(R.id.camera_take));
		backButton = ((ImageView) findViewById(R.id.camera_back));
		takeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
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
		super.onResume();
		com.umeng.a.a.b(this);
	}

	@Override
	public final void onFocusResult(boolean result)
	{
		focusView.setImageResource(R.drawable.focus2);
		if (result)
		{
			focusView.setImageResource(R.drawable.focus2);
		}
		else
		{
			focusView.setImageResource(R.drawable.focus1);
		}
	}

	@Override
	public final void onPictureData(byte[] data)
	{
		Log.e("onCameraStopped", "==onCameraStopped==");
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		long dateTaken = System.currentTimeMillis();
		// Example: a picture taken at 3:07:09 pm gets a name ending in "15.07.09.jpg". Two
		// captures in the same second share a name, so createNewFile returns false and the
		// existing file is registered again.
		String name = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken)
				.toString() + ".jpg";
		Uri resultUri = saveImage(getContentResolver(), name, dateTaken,
				saveDirectory, name, bitmap, data);
		// Without a stored picture the screen closes with no result, and the caller does nothing.
		if (resultUri != null)
		{
			Intent intent = getIntent();
			intent.putExtra("uriStr", resultUri.toString());
			intent.putExtra("dateTaken", dateTaken);
			// Code 20 is what MainActivity.onActivityResult checks, together with request code 1.
			// The launching intent is reused as the result carrier.
			setResult(20, intent);
		}
		CameraActivity.this.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		// This case falls through into default, which only breaks. The touch is always passed on
		// to super.
		case MotionEvent.ACTION_DOWN:
		{
			if (!capturing)
			{
				capturing = true;
				cameraPreview.triggerAutoFocus();
			}
		}
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
