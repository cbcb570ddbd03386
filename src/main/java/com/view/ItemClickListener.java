/*
 * Launches the app of its row through adapter.launchApp, with none of the status or download
 * checks that AppClickListener makes.
 */
package com.view;

import android.view.View;

final class ItemClickListener implements View.OnClickListener{
	private final int position;
	private AdListAdapter adapter;
	
	ItemClickListener(AdListAdapter adapter, int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.launchApp(position);
	}
}
