/*
 * Starts and stops a python3 process running stubs/server.py on the port of the app's kit_server
 * address, and waits on conditions for the tests. startServer does nothing when something already
 * answers on that port; otherwise it keeps the Process in the system properties for stopServer and
 * adds a shutdown hook that kills it at exit. await alternates 20 ms of looper clock with 20 ms of
 * real sleep and fails after 60 seconds of wall time.
 */
package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.quatavio.unphotoage.R;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the kit's server stand-in, run where the app's kit_server setting points. */
public final class Host {
	/** Kept with the system properties, which every Robolectric sandbox shares. */
	private static final String SERVER = "host.server";

	private static int port() {
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.kit_server)).getPort();
	}

	private static boolean serverUp() {
		// Any listener that accepts a connection on the port counts as the server.
		try (Socket socket = new Socket("127.0.0.1", port())) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void startServer() throws Exception {
		if (serverUp()) {
			return;
		}
		Process server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port())).inheritIO().start();
		System.getProperties().put(SERVER, server);
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		await(Host::serverUp);
	}

	public static void stopServer() throws Exception {
		Process server = (Process) System.getProperties().remove(SERVER);
		server.destroy();
		server.waitFor();
	}

	/**
	 * Runs the main looper, its clock keeping pace, until the condition holds, so that the
	 * threads' messages and the delayed tasks land.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
