/*
 * Stand-in for the device's camera (android.hardware.Camera). Robolectric's never answers an
 * autofocus and takes an empty picture; here autofocus succeeds and the picture taken is the JPEG
 * file that the system property "stubs.camera.picture" names, both answered on the main looper.
 */
package host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class FocusingCamera extends ShadowCamera {
	@RealObject
	private Camera realCamera;

	@Implementation
	@Override
	protected void autoFocus(final Camera.AutoFocusCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAutoFocus(true, realCamera);
			}
		});
	}

	/**
	 * The shutter and raw callbacks are never called here, unlike a device camera, which calls a
	 * given shutter callback at capture.
	 */
	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			final Camera.PictureCallback jpeg) {
		final byte[] picture;
		try {
			picture = Files.readAllBytes(Paths.get(System.getProperty("stubs.camera.picture")));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				jpeg.onPictureTaken(picture, realCamera);
			}
		});
	}
}
