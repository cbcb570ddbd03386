/*
 * Applies the results of background loading to ShowView on the thread of the given Looper,
 * branching on msg.arg1 as a code, with arg2 and obj as its data. Codes 1, 6 and 8 fill
 * listAdapter from adList and appList and may remove footerView, codes 2 and 7 report load
 * failures, code 3 sets a downloaded icon, and code 9 reports the feedback result. Because it
 * changes views, the Looper must be the main one.
 */
package com.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

final class MessageHandler extends Handler {
	private ShowView activity;
	
	public MessageHandler (ShowView activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	if (msg.arg1 == 1) {
    		activity.progressBar.setVisibility(ProgressBar.GONE);
    		// A new adapter is built over pendingApps and replaces any earlier one, so code 1 has
    		// to arrive before codes 3, 6 and 8, which all use listAdapter.
    		activity.listAdapter = new AdListAdapter(activity, activity.pendingApps, activity);
    		activity.listView.setAdapter(activity.listAdapter); 
    		if (msg.arg2 == 0) {
    			for (AppInfo info : activity.adList) {
    				activity.listAdapter.addItem(info);
            	}
    			activity.listView.removeFooterView(activity.footerView);
    			activity.listAdapter.notifyDataSetChanged();
        	}
    	} else if (msg.arg1 == 2) {
    		activity.progressBar.setVisibility(ProgressBar.GONE);
    		activity.retryButton.setVisibility(Button.VISIBLE);
    	} else if (msg.arg1 == 3) {
    		byte[] imageBuffer = (byte[])msg.obj;
    		// decodeByteArray returns null for bytes it cannot decode, and that null is stored;
    		// icons must already have an index arg2, or set fails.
    		Bitmap icon = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
    		activity.icons.set(msg.arg2, icon);
    		// Icon views use the id arg2 + 1, so item 0 is id 1; for a row not on screen the
    		// lookup is null, the exception is ignored, and the bitmap stays stored in icons.
    		ImageView view = (ImageView)activity.findViewById(msg.arg2+1);
    		try {
    			view.setImageBitmap(activity.icons.get(msg.arg2));
    		} catch (Exception err) {
    		}
    		activity.listAdapter.notifyDataSetChanged();
		} else if (msg.arg1 == 6) {
    		if (msg.arg2 == 0) {
    			for (AppInfo info : activity.appList) {
    				activity.listAdapter.addItem(info);
            	}
    			for (AppInfo info : activity.adList) {
    				activity.listAdapter.addItem(info);
            	}
    			activity.listView.removeFooterView(activity.footerView);
    		}else{
    			for (AppInfo info : activity.appList) {
    				activity.listAdapter.addItem(info);
            	}
    		}
    		// Codes 6 and 7 both reset the load-more button text, whether or not items arrived.
    		activity.loadMoreButton.setText("点击加载更多精品软件");
    		activity.listAdapter.notifyDataSetChanged();
    	}else if(msg.arg1 == 7){
    		Toast.makeText(activity, "加载失败,请重试", Toast.LENGTH_SHORT).show();
    		activity.loadMoreButton.setText("点击加载更多精品软件");
    	} else if(msg.arg1 == 8){
    		for (AppInfo info : activity.adList) {
				activity.listAdapter.addItem(info);
        	}
			activity.listView.removeFooterView(activity.footerView);
    	} else if(msg.arg1 == 9){
    		if(msg.arg2 == 1){
    			Toast.makeText(activity, "反馈成功！\n感谢您的支持！", Toast.LENGTH_LONG).show();
    		}
    		else{
    			Toast.makeText(activity, "反馈失败！\n请重新反馈！", Toast.LENGTH_LONG).show();
    		}
    	}
    }
}
