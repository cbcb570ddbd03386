/*
 * Has the same body as MainLaunchThread: it processes the photo off the UI thread, then signals
 * code 0 through the activity's messageHandler, and sends nothing if processPhoto throws.
 */
package com.quatavio.photoage;

/**
 * 主界面预载进程
 */
final class MainPreloadThread extends Thread {

	private MainActivity activity;
	
	MainPreloadThread(MainActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.processPhoto();
		activity.messageHandler.sendEmptyMessage(0);
	}
}
