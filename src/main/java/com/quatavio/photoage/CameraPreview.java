/*
 * A SurfaceView that holds the camera for as long as its surface exists. surfaceCreated opens the
 * camera and attaches it as the preview display. surfaceChanged sets JPEG as the picture format
 * and starts the preview, and surfaceDestroyed releases the camera. listener and pictureCallback
 * are package-visible for the callback classes; triggerAutoFocus hands this view to
 * AutoFocusCallback.
 */
package com.quatavio.photoage;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback
{
	private SurfaceHolder holder;
	private Camera camera;
	CameraPreviewListener listener;

	Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		// Older platform versions need push buffers for a camera preview.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Does nothing while camera is null, which is the case before surfaceCreated or after
	 * setPreviewDisplay has failed.
	 */
	public final void triggerAutoFocus()
	{
		if (camera != null)
		{
			camera.autoFocus(new AutoFocusCallback(this));
		}
	}

	public final void setListener(CameraPreviewListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		try
		{
			// If camera is null, this throws NullPointerException; the catch below only prints it,
			// so no preview starts.
			Camera.Parameters params = camera.getParameters();
			// The format delivered to the picture callback.
			params.setPictureFormat(ImageFormat.JPEG);
			camera.setParameters(params);
			camera.startPreview();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		camera = Camera.open();
		try
		{
			camera.setPreviewDisplay(surfaceHolder);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		if (camera != null)
		{
			camera.release();
		}
	}
}
