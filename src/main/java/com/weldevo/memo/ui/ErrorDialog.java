/*
 * Shows a styled, cancelable error dialog with a title, a message, an icon and two buttons, OK and
 * "try again". Each button dismisses the dialog and then calls its own optional listener. setType
 * decides whether the icon and the try-again button are visible; until it is called, their
 * visibility is whatever the layout declares.
 */
package com.weldevo.memo.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pl.weldevo.memo.R;

public class ErrorDialog extends Dialog {
	/**
	 * ERR_CONNECTION shows the icon and the try-again button; ERR_OTHER hides both.
	 */
	public static enum Type {ERR_CONNECTION, ERR_OTHER};

	private TextView tvMessage, tvTitle;
	private ImageView ivIcon;
	
	private View.OnClickListener clickListener, tryAgainClickListener;
	private Button btOk, btTryAgain;
	
	public ErrorDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.error_dialog);
		setCancelable(true);
		
		tvMessage = (TextView) findViewById(R.id.message);
    	tvTitle = (TextView) findViewById(R.id.title);
    	ivIcon = (ImageView) findViewById(R.id.icon);
    	btTryAgain = (Button) findViewById(R.id.tryAgain);
    	btTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the retry listener runs, and it also closes when none
				// is set.
				dismiss();
				if(tryAgainClickListener != null) {
					tryAgainClickListener.onClick(v);
				}
			}
		});	
    	btOk = (Button) findViewById(R.id.ok);
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
	}
	
	/**
	 * The listener for the OK button only; the try-again button has its own setter.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
	
	public void setOnTryAgainClickListener(View.OnClickListener listener) {
		tryAgainClickListener = listener;
	}
	
	/**
	 * The Spanned overload keeps styled text; the int overload takes a string resource id.
	 */
	public void setText(Spanned str) {
		tvMessage.setText(str);
	}
	
	public void setText(int strId) {
		tvMessage.setText(strId);
	}
	
	public void setOkButtonText(String strText) {
		btOk.setText(strText);
	}
	
	public void setTryAgainButtonText(String strText) {
		btTryAgain.setText(strText);
	}
	
	/**
	 * Overloads Dialog.setTitle for String arguments and fills the layout's title view.
	 */
	public void setTitle(String strText) {
		tvTitle.setText(strText);
	}
	
	/**
	 * Any type other than ERR_CONNECTION falls to the default branch and hides the icon and the
	 * retry button.
	 */
	public void setType(Type type) {
		switch(type) {
		case ERR_CONNECTION:
			ivIcon.setVisibility(View.VISIBLE);
			btTryAgain.setVisibility(View.VISIBLE);
			break;
		default:
			ivIcon.setVisibility(View.GONE);
			btTryAgain.setVisibility(View.GONE);
			break;
		}
	}
}
