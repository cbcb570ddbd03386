/*
 * Frame loop for a drawing thread: while activity.running stays true, it locks the holder's
 * canvas, has PhotoActivity draw one frame, waits 30 ms and posts the canvas, then sends message 1
 * to activity.handler once the loop exits.
 */
package com.quatavio.photoage;

import android.graphics.Canvas;

/**
 * 检测人脸动画绘制大循环
 */
final class PhotoDrawLoop implements Runnable{
	
	private PhotoActivity activity;
	
	PhotoDrawLoop(PhotoActivity activity){
		this.activity = activity;
	}

	public final void run() {
		while (activity.running){
			Canvas canvas = null;
			try{
				// The 30 ms sleep happens inside the lock while the canvas is still held, so each
				// frame lasts draw time plus 30 ms, which caps the rate near 1000 / 30, about 33
				// frames per second.
				synchronized(activity.holder){
					canvas = activity.holder.lockCanvas(); // 锁定整个绘图表面
					//执行PhotoActivity的绘图操作
					activity.drawAnimation(canvas);
					try {
						Thread.sleep(30);
					} catch (InterruptedException e){
						e.printStackTrace();
					}
				}
			}
			catch(Exception e){
				// Any drawing failure is logged, and the loop goes on to the next frame instead of
				// ending.
				e.printStackTrace();
			}
			finally{
				// lockCanvas can return null, for example when the surface is not ready, so only a
				// canvas that was actually obtained is posted back.
				if (canvas!=null) activity.holder.unlockCanvasAndPost(canvas);
			}
		}
		if (!activity.running){
			//通知主线程检测结束
			activity.handler.sendEmptyMessage(1);
		}
	}
}
