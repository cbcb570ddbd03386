/*
 * Capture-done handler: it stops the camera preview, then passes the picture bytes to the
 * preview's listener when one is registered.
 */
package com.quatavio.photoage;

import android.hardware.Camera;

/**
 * 拍照完毕的回调函数
 */
final class PictureTakenCallback implements Camera.PictureCallback{

	private CameraPreview preview;
	
	PictureTakenCallback(CameraPreview preview){
		this.preview = preview;
	}
	
	
	public final void onPictureTaken(byte[] data, Camera camera) {
		camera.stopPreview();
		if (preview.listener!=null){
			preview.listener.onPictureData(data);
		}
	}

}
