/*
 * Stand-in for the device's face detector (android.media.FaceDetector), whose native part
 * Robolectric leaves out, so that it never finds a face. This one looks at the pixels it is given:
 * the box around the skin-coloured ones, when they cover a fiftieth of the picture or more, is one
 * face; the box's centre gives the eyes' mid point and a third of its width their distance.
 */
package host;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(FaceDetector.class)
public class SkinFaceDetector {
	@RealObject
	private FaceDetector realDetector;

	/**
	 * Arguments are ignored here, whereas the real findFaces throws when the bitmap size differs
	 * from these or the faces array is shorter than maxFaces.
	 */
	@Implementation
	protected void __constructor__(int width, int height, int maxFaces) {
	}

	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int left = width, top = height, right = -1, bottom = -1, count = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (isSkin(pixels[y * width + x])) {
					count++;
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (count == 0 || count * 50 < width * height) {
			return 0;
		}
		FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
				ClassParameter.from(FaceDetector.class, realDetector));
		// Confidence is always 0.5 here, and at most one face is found, whatever maxFaces was.
		ReflectionHelpers.setField(face, "mConfidence", 0.5f);
		ReflectionHelpers.setField(face, "mMidPointX", (left + right) / 2f);
		ReflectionHelpers.setField(face, "mMidPointY", (top + bottom) / 2f);
		ReflectionHelpers.setField(face, "mEyesDist", (right - left + 1) / 3f);
		faces[0] = face;
		return 1;
	}

	/** A common RGB rule for skin tones. */
	private static boolean isSkin(int color) {
		int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
		return r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15;
	}
}
