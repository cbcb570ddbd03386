/*
 * A Handler bound to the supplied Looper whose handleMessage discards every message it receives.
 */
package com.quatavio.photoage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 创建一个空的Handler对象
 */
final class EmptyHandler extends Handler {

	public EmptyHandler(MainActivity activity, Looper looper) {
		super(looper);
	}

	public final void handleMessage(Message message) {
	}
}
