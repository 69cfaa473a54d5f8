/*
 * Asks for a player name and hands it back to the calling activity. A non-blank name is returned
 * under USERNAME_KEY with result code RESULT_FIRST_USER, and the screen closes; blank input shows
 * a short toast and the screen stays open.
 */
package com.weldevo.memo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import pl.weldevo.memo.R;

public class UserNameActivity extends AnimatedActivity
{
	public static final String USERNAME_KEY = "Username";
	private EditText usernameEt;
	private Button saveBt;
	private String strErrInvalidUsername;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.username_activity);

		strErrInvalidUsername = getString(R.string.err_invalid_username);

		usernameEt = (EditText) findViewById(R.id.username);
		saveBt = (Button) findViewById(R.id.save);
		saveBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setUsername();
			}
		});
	}

	private void setUsername()
	{
		// Trimmed before checking and returning, so " Ann " comes back as "Ann" and spaces alone
		// are rejected.
		String username = usernameEt.getText().toString().trim();
		if (username.length() > 0)
		{
			Intent res = new Intent();
			res.putExtra(USERNAME_KEY, username);
			// The caller reads the name from this result Intent in its activity-result callback.
			setResult(RESULT_FIRST_USER, res);
			finish();
		}
		else
		{
			Toast.makeText(this, strErrInvalidUsername, Toast.LENGTH_SHORT).show();
		}
	}
}
