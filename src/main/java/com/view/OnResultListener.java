/*
 * Single callback taking a boolean outcome; the callers in this package invoke it from worker
 * threads.
 */
package com.view;

/**
 * Told the kit's answer: whether the app wall is on, or whether the banner's entries are ready.
 */
public interface OnResultListener {
	void onResult(boolean result);
}
