/*
 * Stand-in for the Umeng SDK's screen helpers (com.umeng.b.a.a): dips to pixels, and saving what
 * an activity's window shows as a JPEG file.
 */
package com.umeng.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class a {

	/** Turns dips into pixels for the context's screen density. */
	public static int a(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Draws the activity's window into a bitmap and writes it to directory + name as a JPEG. */
	public static void a(Activity activity, String directory, String name) {
		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		new File(directory).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(directory, name))) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
