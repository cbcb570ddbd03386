/*
 * A Handler created on the constructing thread's Looper; it reacts only to message code 0, by
 * starting PhotoActivity from the stored MainActivity.
 */
package com.quatavio.photoage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 主线程消息处理，收到消息后打开照片界面
 */
final class MainHandler extends Handler {
	
	private MainActivity activity;
	
	MainHandler(MainActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		// MainLaunchThread and MainPreloadThread both send code 0 after processPhoto returns.
		if (msg.what == 0){
			Intent intent = new Intent(activity, PhotoActivity.class);
			activity.startActivity(intent);
		}
	}

}
