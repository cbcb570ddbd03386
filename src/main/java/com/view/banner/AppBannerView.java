/*
 * Shows a one-line banner that rotates through app entries. The constructor asks
 * NetUtil.loadBanner to fill items and icons and to report through onResult. It builds a hidden
 * horizontal row holding an icon and a title, then posts rotateTask. That task polls until ready
 * is true and then cycles through the entries, setting currentItem and index. BannerClickListener
 * reads the same package fields when the row is clicked.
 */
package com.view.banner;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.AppInfo;
import com.view.NetUtil;
import com.view.OnResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class AppBannerView extends RelativeLayout implements
		OnResultListener {
	/**
	 * Delay before the next run of rotateTask: BannerRotateTask sets it to 1 while waiting and to
	 * 5 once entries are showing.
	 */
	int delaySeconds;
	/**
	 * Being static, ready is shared by every AppBannerView, so any instance's onResult sets it for
	 * all.
	 */
	static boolean ready = false;
	/**
	 * After an entry is shown this already points one past it. Example: after entry 0 is
	 * displayed, index is 1.
	 */
	int index = 0;
	Animation slideLeftAnimation;
	Animation slideRightAnimation;
	AppInfo currentItem;
	ImageView iconView;
	TextView titleView;
	LinearLayout container;
	Context context;
	private View.OnClickListener clickListener = new BannerClickListener(this);

	Runnable rotateTask = new BannerRotateTask(this);
	List<AppInfo> items;
	ArrayList<Bitmap> icons;

	public AppBannerView(Context context) {
		super(context);
		items = new ArrayList<AppInfo>();
		icons = new ArrayList<Bitmap>();
		// Fills items and icons in a thread, then reports through onResult.
		new NetUtil().loadBanner(context, items, icons, this);
		this.context = context;
		// Starts three row-widths to the left and slides to its resting place over 1000 ms.
		this.slideLeftAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -3.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		this.slideLeftAnimation.setDuration(1000);
		// The mirror of slideLeftAnimation: starts three row-widths to the right.
		this.slideRightAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 3.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		this.slideRightAnimation.setDuration(1000);
		setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		this.container = new LinearLayout(context);
		this.container.setOrientation(LinearLayout.HORIZONTAL);
		this.container.setBackgroundColor(Color.TRANSPARENT);
		addView(this.container, layoutParams);
		this.iconView = new ImageView(context);
		this.titleView = new TextView(context);
		this.titleView.setTextColor(Color.BLACK);
		this.titleView.setTextSize(18);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				com.umeng.b.a.a.a(context, 46),
				com.umeng.b.a.a.a(context, 46));

		// Centred vertically, the icon and the title line up on one axis.
		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		this.container.addView(this.iconView, linearLayoutParams);
		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
		this.container.addView(this.titleView, linearLayoutParams2);
		this.container.setOnClickListener(this.clickListener);

		// The row stays hidden until rotateTask finds an entry with text.
		this.container.setVisibility(View.GONE);
		// Starts the rotation loop; BannerRotateTask posts itself again on every run.
		post(rotateTask);
	}

	@Override
	public final void onResult(boolean result) {
		// A false result leaves the banner polling once a second.
		ready = result;
	}

	/**
	 * Returns null when the asset is missing or unreadable, or when decodeStream cannot decode it.
	 */
	Bitmap loadAsset(String filename) {
		Bitmap img = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(filename);
			img = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException ioe) {
			// Nothing to do here
		}
		return img;
	}

}
