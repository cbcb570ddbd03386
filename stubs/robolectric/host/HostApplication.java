/*
 * The application object in the Robolectric host (robolectric.properties names it): the app has
 * none of its own, and a device has a media store, so this registers MediaStoreStub for it.
 */
package host;

import android.app.Application;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
	}
}
