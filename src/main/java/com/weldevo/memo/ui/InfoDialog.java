/*
 * Shows a cancelable dialog with the app's info text, its version inserted and email addresses
 * made clickable; OK only closes it.
 */
package com.weldevo.memo.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pl.weldevo.memo.R;

public class InfoDialog extends Dialog {
	public InfoDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.info_dialog);
		setCancelable(true);

		TextView message = (TextView) findViewById(R.id.message);
		String strMessage = context.getString(R.string.info_text);
		// Replaces every "_VERSION_" in the text with the app version name.
		strMessage = strMessage.replace("_VERSION_", context.getString(R.string.app_version_name));
		message.setText(strMessage);
		// Runs after setText because Linkify scans the text already in the view.
		Linkify.addLinks(message, Linkify.EMAIL_ADDRESSES);

		Button btOk = (Button) findViewById(R.id.ok);
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
