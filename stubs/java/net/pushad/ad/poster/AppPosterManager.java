/*
 * Stand-in for the pushad ad-poster SDK (net.pushad.ad.poster.AppPosterManager), an ad service
 * that is not rebuilt here: it is made and shows nothing.
 */
package net.pushad.ad.poster;

import android.content.Context;

public class AppPosterManager {

	public AppPosterManager(Context context) {
	}
}
