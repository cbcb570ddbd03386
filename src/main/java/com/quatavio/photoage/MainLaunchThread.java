/*
 * Runs MainActivity.processPhoto on this worker thread, then sends empty message 0 to the
 * activity's messageHandler; if processPhoto throws, no message is sent.
 */
package com.quatavio.photoage;

/**
 * 主界面启动进程
 */
final class MainLaunchThread extends Thread {

	private MainActivity activity;

	MainLaunchThread(MainActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		activity.processPhoto();
		activity.messageHandler.sendEmptyMessage(0);
	}
}
