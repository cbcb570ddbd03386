/*
 * Holds static, unsynchronized state that activities, handlers and worker threads all read and
 * write directly.
 */
package com.quatavio.photoage;

import android.graphics.Bitmap;
import com.view.UpdateManager;

/**
 * 保存应用的状态变量
 */
public final class AppState {

	/** 标识是否正在检测 */
	public static boolean detecting = false;
	public static float scale;
	public static UpdateManager updateManager;
	/**
	 * PhotoHandler raises this on each scan that finds no face and sets it back to 0 once it
	 * reaches 2.
	 */
	public static int failCount;
	public static int screenWidth;
	public static int screenHeight;
	public static Bitmap bitmap;
	
}
