/*
 * Shows a styled, cancelable win dialog with a message and two buttons, share and leave. Each
 * button dismisses the dialog and then calls its own optional listener.
 */
package com.weldevo.memo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pl.weldevo.memo.R;

public class WinDialog extends Dialog {

	private TextView tvMessage;

	private View.OnClickListener shareListener, leaveListener;
	
	
	public WinDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.win_dialog);
		setCancelable(true);

		tvMessage = (TextView) findViewById(R.id.message);
    	
    	Button btShare = (Button) findViewById(R.id.share);
		btShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the share listener runs; with no listener, the click
				// only closes it.
				dismiss();
				if(shareListener != null) {
					shareListener.onClick(v);
				}
			}
		});
		Button btLeave = (Button) findViewById(R.id.leave);
		btLeave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(leaveListener != null) {
					leaveListener.onClick(v);
				}
			}
		});
	}
	
	/**
	 * The listener for the leave button; if it stays null, leave only closes the dialog.
	 */
	public void setOnLeaveClickListener(View.OnClickListener listener) {
		leaveListener = listener;
	}
	
	public void setOnShareClickListener(View.OnClickListener listener) {
		shareListener = listener;
	}
	
	/**
	 * Sets only the message; the layout provides the title and button labels.
	 */
	public void setText(String strText) {
		tvMessage.setText(strText);
	}
}
