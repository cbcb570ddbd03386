/*
 * Runs on the UI thread when message 1 arrives from the drawing loop: it hides the progress view
 * and shows the back button, then either reveals sharing and draws each found face or records a
 * failed scan.
 */
package com.quatavio.photoage;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 处理年龄检测之后的状态变化
 */
final class PhotoHandler extends Handler {
	
	PhotoActivity activity;
	
	PhotoHandler(PhotoActivity activity){
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		//收到子线程的消息后更新UI界面
		if (msg.what == 1){
			activity.loadingProgress.setVisibility(View.GONE);
			activity.backButton.setVisibility(View.VISIBLE);
			if (activity.faceCount > 0){
				activity.shareButton.setVisibility(View.VISIBLE);
				// faceCount alone bounds this loop, so faces must hold at least faceCount entries.
				for (int i=0;i<activity.faceCount;i++){
					//把检测到的人脸显示到屏幕上
					PhotoActivity.drawFaceResult(activity, activity.faces[i]);
				}
			}
			else{
				//连续失败2次则弹出对话框，否则只弹出提示
				AppState.failCount++;
				// failCount is static, so it carries across PhotoActivity instances, and nothing
				// here clears it on success. From 0, a first miss makes it 1 and shows a toast; a
				// second miss makes it 2, resets it to 0 and shows the dialog.
				if (AppState.failCount < 2){
					Toast.makeText(activity, "没有找到可识别的人脸", Toast.LENGTH_SHORT).show();
				}
				else{
					AppState.failCount = 0;
					new AlertDialog.Builder(activity)
					.setTitle("小提示")
					.setMessage("对不起,扫描失败!程序当前只能识别竖拍并且面部清晰的人物图片,详情请查看关于帮助!")
					.setPositiveButton("确定", new DismissClickListener(this)).show();
				}
			}
		}
	}
}
