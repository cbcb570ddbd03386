/*
 * Shows an about screen whose clicks all go to this activity's onClick, which compares the clicked
 * view with the stored fields. The back image closes the screen, and the message button passes
 * this activity to a_2.a. Only when AppState.detecting is set does the screen also wire the
 * upgrade button to the shared update manager and add a recommendation button. Pause and resume
 * are reported to com.umeng.a.a.
 */
package com.quatavio.photoage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.fb.a_2;
import com.quatavio.unphotoage.R;

public class AboutActivity extends Activity implements View.OnClickListener
{
	private Button messageButton;
	private Button upgradeButton;
	private ImageView backButton;

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			this.finish();
		}
		else if (v == messageButton)
		{
			a_2.a(this);
		}
		else if (v == upgradeButton)
		{
		    AppState.updateManager.checkUpdateManually(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);
		messageButton = (Button) findViewById(R.id.about_message);
		upgradeButton = (Button) findViewById(R.id.about_upgrade);
		backButton = (ImageView) findViewById(R.id.about_back);
		messageButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// AppState.detecting becomes true in MainActivity.onResult. Outside this branch
		// upgradeButton gets no listener, so its clicks do nothing here.
		if (AppState.detecting)
		{
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setOnClickListener(this);
			Button recommendButton = new Button(this);
			recommendButton.setText("精\n品\n软\n件\n推\n荐");
			recommendButton.setTextSize(18.0F);
			recommendButton.setTextColor(-39116);
			recommendButton.setBackgroundResource(R.drawable.fine_bt);
			// The gravity pins the button to the top-right corner.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 0;
			params.topMargin = 10;
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			// addContentView puts the button over the layout set by setContentView instead of
			// replacing it, so setContentView must run first.
			this.addContentView(recommendButton, params);
			recommendButton.setOnClickListener(new AboutClickListener(this));
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
