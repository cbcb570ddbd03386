/*
 * Stand-in for the Umeng analytics SDK's usage counter (com.umeng.a.a), which cannot be had here.
 * It sends nothing anywhere: each pause and resume is only written to the log under "umeng".
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a {

	/** A screen was paused. */
	public static void a(Context context) {
		Log.i("umeng", "pause " + context.getClass().getName());
	}

	/** A screen was resumed. */
	public static void b(Context context) {
		Log.i("umeng", "resume " + context.getClass().getName());
	}
}
