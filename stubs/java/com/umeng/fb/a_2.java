/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb), whose server cannot be had here: a dialog
 * with a text field and a send control. Empty text is refused with a message; a sent text is
 * kept in feedback.txt in the app's files folder and confirmed.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class a_2 {

	public static void a(final Context context) {
		final EditText text = new EditText(context);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("意见反馈")
				.setView(text).setPositiveButton("发送", null)
				.setNegativeButton("取消", null).show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String content = text.getText().toString().trim();
						if (content.length() == 0) {
							Toast.makeText(context, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						try (FileOutputStream out = context.openFileOutput("feedback.txt",
								Context.MODE_APPEND)) {
							out.write((content + "\n").getBytes("UTF-8"));
						} catch (IOException e) {
							Toast.makeText(context, "反馈保存失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(context, "反馈已发送，谢谢！", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
	}
}
