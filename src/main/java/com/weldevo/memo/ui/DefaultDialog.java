/*
 * Shows a styled, cancelable dialog with a title, a message and one OK button. The button
 * dismisses the dialog and then calls the optional listener set through setOnClickListener.
 */
package com.weldevo.memo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pl.weldevo.memo.R;

public class DefaultDialog extends Dialog {

		private TextView tvMessage, tvTitle;

		private View.OnClickListener clickListener;
		private Button btOk;
		
		public DefaultDialog(Context context) {
			super(context, R.style.MyDialog);
			setContentView(R.layout.default_dialog);
			setCancelable(true);

			tvMessage = (TextView) findViewById(R.id.message);
	    	tvTitle = (TextView) findViewById(R.id.title);
	    	
	    	btOk = (Button) findViewById(R.id.ok);
			btOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the listener runs, and it also closes when no
					// listener is set.
					dismiss();
					if(clickListener != null) {
						clickListener.onClick(v);
					}
				}
			});
		}
		
		public void setOnClickListener(View.OnClickListener listener) {
			clickListener = listener;
		}
		
		public void setText(String strText) {
			tvMessage.setText(strText);
		}
		
		public void setOkButtonText(String strText) {
			btOk.setText(strText);
		}
		
		/**
		 * This overloads Dialog.setTitle for String arguments and writes into the layout's own
		 * title view rather than the window title.
		 */
		public void setTitle(String strText) {
			tvTitle.setText(strText);
		}
}
