/*
 * Starts the app in its host: Robolectric opens the manifest's launcher activity (MainActivity),
 * shows its window, lists the controls it shows and writes the screen to target/start.png.
 * The README's start command runs it, with the kit's server stand-in (stubs/server.py) up first.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the app's launcher activity under Robolectric and waits 1.5 seconds for pending
 * main-looper work to run. It then prints each clickable or text view in depth-first order,
 * skipping any view that is not visible together with its children, and saves the drawn window as
 * a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getClass().getName() + ", showing:");
		list(screen);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png");
	}

	private static void list(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.isClickable() || view instanceof TextView) {
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println("  " + view.getClass().getSimpleName() + " " + name + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
