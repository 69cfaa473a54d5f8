/*
 * Shows a styled, cancelable dialog with a title, a message and two buttons, OK and buy. Each
 * button dismisses the dialog and then calls its own optional listener, set through
 * setOnOkClickListener or setOnBuyClickListener. Button labels and texts can be replaced through
 * the setters at any time after construction.
 */
package com.weldevo.memo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pl.weldevo.memo.R;

public class LockedDialog extends Dialog {

	private TextView tvMessage, tvTitle;

	private View.OnClickListener okClickListener, buyClickListener;
	private Button btOk, btBuy;
	
	public LockedDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.locked_dialog);
		setCancelable(true);

		tvMessage = (TextView) findViewById(R.id.message);
    	tvTitle = (TextView) findViewById(R.id.title);
    	
    	btOk = (Button) findViewById(R.id.ok);
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs, so the listener sees it already
				// dismissed; with no listener, the click only closes the dialog.
				dismiss();
				if(okClickListener != null) {
					okClickListener.onClick(v);
				}
			}
		});
		
		btBuy = (Button) findViewById(R.id.buy);
		btBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same order as OK: dismiss first, then the optional buy listener.
				dismiss();
				if(buyClickListener != null) {
					buyClickListener.onClick(v);
				}
			}
		});
	}
	
	public void setOnOkClickListener(View.OnClickListener listener) {
		okClickListener = listener;
	}
	
	public void setOnBuyClickListener(View.OnClickListener listener) {
		buyClickListener = listener;
	}
	
	public void setText(String strText) {
		tvMessage.setText(strText);
	}
	
	public void setOkButtonText(String strText) {
		btOk.setText(strText);
	}
	
	public void setBuyButtonText(String strText) {
		btBuy.setText(strText);
	}
	
	/**
	 * Overloads Dialog.setTitle for String arguments and fills the layout's title view, not the
	 * window title.
	 */
	public void setTitle(String strText) {
		tvTitle.setText(strText);
	}
}
