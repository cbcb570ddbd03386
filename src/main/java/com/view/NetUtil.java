/*
 * Small HTTP client over HttpURLConnection: open resolves relative paths against the kit_server
 * string resource and sets timeouts, read drains a response into memory, and get, getJson and post
 * build on these two. apps turns a JSON array of server entries into AppInfo objects, and
 * loadBanner combines the two on a worker thread, filling lists the caller owns and reporting
 * through OnResultListener.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quatavio.unphotoage.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the kit's server, whose base address is the app's kit_server setting.
 */
public class NetUtil {

	public static String base(Context context) {
		return context.getString(R.string.kit_server);
	}

	private static HttpURLConnection open(Context context, String path) throws IOException {
		// Any path starting with "http" is used as it is; others are appended to the base with no
		// separator, so the base has to supply any slash.
		URL url = new URL(path.startsWith("http") ? path : base(context) + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// 5 s to connect and 10 s between reads, so an unreachable server makes the worker threads
		// fail instead of waiting forever.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static byte[] read(HttpURLConnection connection) throws IOException {
		// Error statuses (400 and up) throw IOException here, which every caller treats as a
		// failure.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toByteArray();
	}

	/** The server's answer to a GET of the path, or of a full address. */
	public byte[] get(Context context, String path) throws IOException {
		return read(open(context, path));
	}

	public JSONObject getJson(Context context, String path) throws IOException, JSONException {
		// Decoded as UTF-8 whatever charset the server declares.
		return new JSONObject(new String(get(context, path), "UTF-8"));
	}

	/** Posts the text to the path; true when the server took it. */
	public boolean post(Context context, String path, String text) {
		try {
			HttpURLConnection connection = open(context, path);
			// Asking for output and then writing turns the request into a POST.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(text.getBytes("UTF-8"));
			out.close();
			// Success needs a JSON body with "ok" true; a missing key, bad JSON or a network error
			// all give false.
			return new JSONObject(new String(read(connection), "UTF-8")).optBoolean("ok");
		} catch (Exception e) {
			return false;
		}
	}

	/** The apps of a list answer; their addresses are taken relative to the server. */
	public List<AppInfo> apps(Context context, JSONArray array) throws JSONException {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			AppInfo info = new AppInfo();
			info.appName = item.getString("name");
			info.packageName = item.getString("pkg");
			info.versionName = item.getString("ver");
			// The download address is always made server-relative, while the icon address is kept
			// as given, since get accepts either form.
			info.downloadUrl = base(context) + item.getString("down");
			info.iconUrl = item.optString("icon");
			info.size = item.optString("size");
			info.description = item.optString("desc");
			info.bannerText = item.optString("banner");
			info.point = item.optInt("point");
			info.register = item.optInt("register");
			apps.add(info);
		}
		return apps;
	}

	/**
	 * Fills the banner's entries and their icons (null where one fails) in a thread, then tells
	 * the listener whether that worked.
	 */
	public void loadBanner(final Context context, final List<AppInfo> items,
			final List<Bitmap> icons, final OnResultListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					List<AppInfo> apps = apps(context, getJson(context, "banner").getJSONArray("apps"));
					for (AppInfo info : apps) {
						// A failing icon is caught here, so it leaves null at its index and the
						// other entries still load, keeping icons aligned with the entries.
						Bitmap icon = null;
						try {
							byte[] data = get(context, info.iconUrl);
							icon = BitmapFactory.decodeByteArray(data, 0, data.length);
						} catch (IOException e) {
						}
						icons.add(icon);
					}
					// Entries are added only after all their icons, so their indices match once
					// onResult(true) runs.
					items.addAll(apps);
					// Called on this worker thread, not the main thread.
					listener.onResult(true);
				} catch (Exception e) {
					// A failed list request or malformed JSON reports false and leaves items
					// untouched.
					listener.onResult(false);
				}
			}
		}.start();
	}
}
