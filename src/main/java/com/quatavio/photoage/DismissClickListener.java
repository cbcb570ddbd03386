/*
 * Positive-button handler for the failure dialog built by PhotoHandler; it reaches the photo
 * activity through that handler's activity field.
 */
package com.quatavio.photoage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private PhotoHandler handler;
	
	DismissClickListener(PhotoHandler handler){
		this.handler = handler;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//点击提示框确定的时候，结束当前界面，返回主界面
		handler.activity.finish();
	}

}
