package com.quatavio.photoage;

import android.view.View;

final class AboutClickListener implements View.OnClickListener{
	
	private AboutActivity activity;
	
	AboutClickListener(AboutActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// AppState.updateManager is a static that must be set before any click reaches here.
		AppState.updateManager.openAdActivity(activity);
	}

}
