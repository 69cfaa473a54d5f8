/*
 * Lets the player edit their name, see their high score and upload to the online board. Save
 * validates the field and, if the name is valid, stores it in the User singleton with a newly
 * generated id and persists it. Upload runs the same save, sends data through ConnectionManager,
 * then opens WinnersBoardActivity and closes this screen. If the upload throws, a connection
 * dialog offers a retry or a return. Key presses in both dialogs are routed to onKeyDown, so the
 * back and volume keys act the same with a dialog open.
 */
package com.weldevo.memo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldevo.memo.User;
import com.weldevo.memo.net.ConnectionManager;
import com.weldevo.memo.ui.DefaultDialog;
import com.weldevo.memo.ui.ErrorDialog;

import pl.weldevo.memo.R;

public class OptionsActivity extends AnimatedActivity
{
	/**
	 * The only options-menu id, matched in onOptionsItemSelected.
	 */
	public static final int MENU_BACK = 1;
	private EditText usernameEt;
	private TextView pointsTv;
	private Button saveBt;
	private Button uploadBt;
	private AudioManager audioManager;
	/**
	 * Created once per screen and reused by every upload attempt, including retries.
	 */
	private ConnectionManager connMan;
	private ErrorDialog errorDialog;
	private DefaultDialog defDialog;

	private String strErrInvalidUsername;
	private String strUsernameSaved;
	private String strSuccess;
	private String strValidationError;
	private String strErrConnectionHeader;
	private String strBackToMain;
	private String strTryAgain;

	private void initTexts()
	{
		strErrInvalidUsername = getString(R.string.err_invalid_username);
		strUsernameSaved = getString(R.string.username_saved);
		strSuccess = getString(R.string.success);
		strValidationError = getString(R.string.err_validation);
		strErrConnectionHeader = getString(R.string.err_connection_header);
		strBackToMain = getString(R.string.back_to_main);
		strTryAgain = getString(R.string.try_again);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.options_activity);

		initTexts();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		usernameEt = (EditText) findViewById(R.id.username);
		saveBt = (Button) findViewById(R.id.save);
		uploadBt = (Button) findViewById(R.id.upload);
		pointsTv = (TextView) findViewById(R.id.points);

		String username = User.instance().getUsername();
		// The field stays empty when no name has been stored yet.
		if (username != null)
		{
			usernameEt.setText(username);
		}
		// Concatenating with an empty string turns the numeric high score into text for the
		// TextView.
		pointsTv.setText(User.instance().getHighscore() + "");

		connMan = new ConnectionManager();

		errorDialog = new ErrorDialog(this);
		errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				return onKeyDown(keyCode, event);
			}
		});

		defDialog = new DefaultDialog(this);
		defDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				return onKeyDown(keyCode, event);
			}
		});
		
		saveBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!saveUsername())
				{
					showInvalidErrorDialog(strErrInvalidUsername);
				}
				else
				{
					showOkDialog(strUsernameSaved);
				}
			}
		});

		// Once User reports the data as uploaded, the button is removed and no upload listener is
		// set.
		if (User.instance().isUploaded())
		{
			uploadBt.setVisibility(View.GONE);
		}
		else
		{
			uploadBt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					uploadToServer();
				}
			});
		}

	}

	private void volumeDown()
	{
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, AudioManager.FLAG_SHOW_UI);
	}

	private void volumeUp()
	{
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			// The fade animation is applied right after finish, for the transition away from this
			// screen.
			ActivityHelper.overridePendingTransition(OptionsActivity.this, R.anim.fade_in, R.anim.fade_out);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumeDown();
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			volumeUp();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showOkDialog(String message)
	{
		defDialog.setTitle(strSuccess);
		defDialog.setText(message);
		defDialog.show();
	}

	private void showInvalidErrorDialog(String message)
	{
		errorDialog.setType(ErrorDialog.Type.ERR_OTHER);
		errorDialog.setTitle(strValidationError);
		errorDialog.setText(Html.fromHtml(message));
		errorDialog.show();
	}

	/**
	 * Reconfigures the shared error dialog each time. Try again hides it and reruns
	 * uploadToServer; the ok button, labelled back to main, hides it and closes this screen.
	 */
	private void showConnectionErrorDialog(String message)
	{
		errorDialog.setType(ErrorDialog.Type.ERR_CONNECTION);
		errorDialog.setTitle(strErrConnectionHeader);
		errorDialog.setText(R.string.err_connection);
		errorDialog.setTryAgainButtonText(strTryAgain);
		errorDialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				errorDialog.hide();
				finish();
			}
		});
		errorDialog.setOnTryAgainClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				errorDialog.hide();
				uploadToServer();
			}
		});
		errorDialog.setOkButtonText(strBackToMain);
		errorDialog.show();
	}

	/**
	 * The name is saved first; an invalid name shows the validation dialog and nothing is sent.
	 * Any exception, including one from the save itself, leads to the connection error dialog.
	 */
	private void uploadToServer()
	{
		try
		{
			if (saveUsername())
			{
				connMan.save(this);
				startActivity(new Intent(OptionsActivity.this, WinnersBoardActivity.class));
				finish();
			}
			else
			{
				showInvalidErrorDialog(strErrInvalidUsername);
			}
		}
		catch (Exception e)
		{
			showConnectionErrorDialog(e.getMessage());
		}
	}

	private boolean usernameValid(String username)
	{
		// Whitespace-only input is rejected: "  " trims to length 0. The stored name itself is
		// left untrimmed.
		return username.trim().length() > 0;
	}

	/**
	 * Only a valid name is written. Name, new UID, then save is the order, so the persisted data
	 * holds both; returns whether anything was stored.
	 */
	private boolean saveUsername()
	{
		String username = usernameEt.getText().toString();
		boolean result = false;
		if (usernameValid(username))
		{
			User.instance().setUsername(username);
			User.instance().generateUID(this);
			User.instance().save(this);
			result = true;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MENU_BACK, Menu.NONE, strBackToMain).setIcon(R.drawable.ic_menu_back);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_BACK:
			finish();
			return true;
		default:
			return false;
		}
	}
}
