/*
 * Stand-in for a device's drawing surface (android.view.SurfaceView), which Robolectric never
 * creates. Once the view is attached and laid out, its holder's callbacks hear surfaceCreated and
 * surfaceChanged; lockCanvas hands out a canvas on a bitmap of the view's size, and
 * unlockCanvasAndPost leaves the posted frame in that bitmap.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class LiveSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView realView;
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/**
	 * Only creation and size are reported: surfaceDestroyed never reaches the callbacks here,
	 * while a device's SurfaceView calls it when the view leaves its window.
	 */
	@Implementation
	@Override
	protected void onAttachedToWindow() {
		realView.post(new Runnable() {
			@Override
			public void run() {
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
				}
			}
		});
	}

	private class Holder extends FakeSurfaceHolder {
		private Bitmap frame;

		@Override
		public synchronized Canvas lockCanvas() {
			if (frame == null) {
				frame = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()),
						Bitmap.Config.ARGB_8888);
			}
			return new Canvas(frame);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}
}
