/*
 * Holds references to the views of one list row; the constructor ignores its adapter argument, so
 * every field stays null until something assigns it.
 */
package com.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {
	RelativeLayout container;
	LinearLayout headerLayout;
	LinearLayout bodyLayout;
	Button actionButton;
	TextView nameText;
	TextView sizeText;
	TextView descText;
	TextView progressText;
	TextView statusText;
	ImageView iconView;

	ItemViewHolder(AdListAdapter adapter) {
	}
}
