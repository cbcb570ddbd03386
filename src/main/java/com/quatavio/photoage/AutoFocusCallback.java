/*
 * Links autofocus completion to capture: it reports the focus outcome to the preview's listener
 * when one is set, then calls takePicture with the preview's picture callback.
 */
package com.quatavio.photoage;

import android.hardware.Camera;

/**
 * 自动聚焦的回调函数
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback{

	private CameraPreview preview;
	
	AutoFocusCallback(CameraPreview preview){
		this.preview = preview;
	}
	
	public final void onAutoFocus(boolean result, Camera camera){
		if (preview.listener!=null){
			preview.listener.onFocusResult(result);
		}
		// This runs whether focus succeeded or not, so a failed focus still produces a shot.
		camera.takePicture(null, null, preview.pictureCallback);
	}
}
