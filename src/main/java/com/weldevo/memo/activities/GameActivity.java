/*
 * Runs a memory-game screen on top of the shared Game singleton and handles what happens after a
 * game ends. onStart gives Game the handler, the listener and the text views, adds its map view to
 * the grid, and then starts it through GameStart. GameStart prepares the game off the UI thread
 * and starts it on the UI thread. Between turns the listener swaps the player markers. At the end
 * it shows either a plain result dialog or, for a new point-mode high score, the win dialog.
 * Sharing goes through performUpload, which may first ask UserNameActivity for a name. The upload
 * saves the User state whether it succeeds or fails, and opens the winners board on success.
 */
package com.weldevo.memo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldevo.memo.User;
import com.weldevo.memo.game.Game;
import com.weldevo.memo.game.GameListener;
import com.weldevo.memo.game.Player;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.net.ConnectionManager;
import com.weldevo.memo.ui.DefaultDialog;
import com.weldevo.memo.ui.ErrorDialog;
import com.weldevo.memo.ui.InfoDialog;
import com.weldevo.memo.ui.WinDialog;

import pl.weldevo.memo.R;

public class GameActivity extends AnimatedActivity {

	/**
	 * Result code that onActivityResult treats as a name returned from UserNameActivity.
	 */
	public static final int GET_USERNAME_RESULT_CODE = 1;
	
	public static final int MENU_BACK 		= Menu.FIRST;
	public static final int MENU_INFO 		= Menu.FIRST + 1;
	
	private FrameLayout btPlayerMarker1;
	private FrameLayout btPlayerMarker2;
	
	private RelativeLayout gridHolder;
	private TextView tvTimer;
	private TextView tvMode;
	private AudioManager audioManager;
	
	private ConnectionManager connectionMan;
	
	private ErrorDialog errorDialog;
	private DefaultDialog defDialog;
	private WinDialog winDialog;
	
	/**
	 * False until the first turn change, so setPlayersMarkers knows to set up the markers rather
	 * than flip them.
	 */
	private boolean gameStarted;
	
	private String strNextPlayer;	
	private String strPlayerGetReady;
	private String strReady;
	private String strOk;
	private String strGameFinished;
	private String strErrConnectionHeader;	
	private String strMenuBackToMain;
	private String strMenuAbout;
	private String strTryAgain;
	
	private Handler handler;
	
	private GameListener gameListener = new GameListener() {

		@Override
		public void onNextPlayer(final Player player) {
			
			setPlayersMarkers();
			
			// The ready text holds the placeholder _A_, which is replaced with the next player's
			// name.
			final String playerReady = strPlayerGetReady.replace("_A_", player.getName());
			defDialog.setTitle(strNextPlayer);
			defDialog.setText(playerReady);
			defDialog.setOkButtonText(strReady);
			defDialog.show();
		}

		@Override
		public void onGameFinish(final String scoreString, final long score) {
			
			// The win dialog appears only in point mode and only when the score is strictly higher
			// than the stored one. The new score is kept in memory here and is written to
			// preferences only once a later step calls saveUser. In every other case the default
			// dialog gets a click listener that closes the screen.
			if (Game.instance().isPointMode() && score > User.instance().getHighscore()) {
				User.instance().setHighscore(score);
				winDialog.setText(scoreString);
				winDialog.show();
			} else {
				defDialog.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
				defDialog.setOkButtonText(strOk);
				defDialog.setTitle(strGameFinished);
				defDialog.setText(scoreString);
				defDialog.show();
			}
		}};
		
	/**
	 * The first call selects marker 1 and clears marker 2. Each later call flips both. So turns go
	 * 1, 2, 1, and so on, and the markers stay opposite to each other.
	 */
	private void setPlayersMarkers() {
		
		if (!gameStarted) {
			gameStarted = true;
			
			btPlayerMarker1.setSelected(true);
			btPlayerMarker2.setSelected(false);
		} else {
			btPlayerMarker1.setSelected(!btPlayerMarker1.isSelected());
			btPlayerMarker2.setSelected(!btPlayerMarker2.isSelected());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode. A returned name starts the upload. Any
		// other result, such as a cancelled name entry, marks the score as not uploaded, saves it
		// and closes the screen.
		switch (resultCode) {
		case GET_USERNAME_RESULT_CODE: {
				String username = data.getExtras().getString(UserNameActivity.USERNAME_KEY);
				saveHighscoreOnServer(username);
			}
			break;
		
		default:
			User.instance().setUploaded(false);
			saveUser();
			finish();
			break;
		}
	}
	
	private void showConnectionError(String errorMessage) {
		
		errorDialog.setType(ErrorDialog.Type.ERR_CONNECTION);
		// OK closes the screen. Try again hides the dialog and restarts the whole share path, so a
		// name prompt can appear again if no name is set.
		errorDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				errorDialog.hide();
				finish();
			}
		});

		errorDialog.setOnTryAgainClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				errorDialog.hide();
				performUpload();
			}
		});
		
		errorDialog.setTitle(strErrConnectionHeader);
		errorDialog.setText(R.string.err_connection);
		errorDialog.setOkButtonText(strOk);
		errorDialog.setTryAgainButtonText(strTryAgain);
		errorDialog.show();
	}
	
	private void saveUser() {
		User.instance().save(GameActivity.this);		
	}

	/**
	 * On success the user is marked uploaded and saved before the winners board opens and this
	 * screen closes. Any exception from the upload instead marks the user not uploaded, saves, and
	 * shows the error dialog with a retry option.
	 */
	private void saveHighscoreOnServer() {
		
		try {
			connectionMan.save(GameActivity.this);			
			
			User.instance().setUploaded(true);
		
			saveUser();
			
			startActivity(new Intent(this, WinnersBoardActivity.class));
			finish();
		
		} catch (Exception e) {
			User.instance().setUploaded(false);
			saveUser();
				
			showConnectionError(e.getMessage());
		} 		
	}
	
	private void saveHighscoreOnServer(String username) {
		
		// The name is set before generateUID because the uid is built from the name. If the order
		// were reversed, the uid would be built without the new name.
		User.instance().setUsername(username);
		User.instance().generateUID(GameActivity.this);
		
		saveHighscoreOnServer();
	}
	
	private void initDialogs() {
		
		errorDialog = new ErrorDialog(this);
		// Each dialog forwards its key events to onKeyDown, so back and the volume keys behave the
		// same while a dialog is on screen.
		errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return GameActivity.this.onKeyDown(keyCode, event);
			}
		});
		defDialog = new DefaultDialog(this);
		defDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return GameActivity.this.onKeyDown(keyCode, event);
			}
		});
		winDialog = new WinDialog(this);
		winDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return GameActivity.this.onKeyDown(keyCode, event);
			}
		});
		// Leaving still saves, so the new in-memory high score is kept locally even though it is
		// not shared.
		winDialog.setOnLeaveClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				User.instance().setUploaded(false);
				saveUser();
				finish();
			}
		});
		winDialog.setOnShareClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				performUpload();
			}
		});
	}
	
	/**
	 * If the name is already known, the upload runs at once. Otherwise the name is requested, and
	 * the upload continues in onActivityResult.
	 */
	private void performUpload() {
		
		if (User.instance().getUsername() != null)
			saveHighscoreOnServer();
		else
			startActivityForResult(new Intent(GameActivity.this, UserNameActivity.class), GET_USERNAME_RESULT_CODE);		
	}
	
	private void initTexts() {
		strNextPlayer = getString(R.string.next_player);
		strPlayerGetReady = getString(R.string.player_get_ready);
		strReady = getString(R.string.ready);
		strOk = getString(R.string.ok);
		strGameFinished = getString(R.string.game_finished);
		strErrConnectionHeader = getString(R.string.err_connection_header);
		strMenuBackToMain = getString(R.string.back_to_main);
		strMenuAbout = getString(R.string.about);
		strTryAgain = getString(R.string.try_again);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_activity);
		
		initTexts();
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);	
		
		connectionMan = new ConnectionManager();
		handler = new Handler();
		
		initDialogs();
		
		gridHolder = (RelativeLayout) findViewById(R.id.cardsGrid);
		btPlayerMarker1 = (FrameLayout) findViewById(R.id.playerMarker1);
		btPlayerMarker2 = (FrameLayout) findViewById(R.id.playerMarker2);
		tvTimer = (TextView) findViewById(R.id.timer);
		tvMode = (TextView) findViewById(R.id.mode);
		
		// In one-player mode both turn markers are hidden, although setPlayersMarkers still
		// toggles them.
		if (Game.instance().getPlayerOption() == PlayersOptions.ONE_PLAYER) {
			btPlayerMarker1.setVisibility(View.INVISIBLE);
			btPlayerMarker2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs prepareStart on a background thread and then start on the UI thread in onPostExecute,
	 * so start always follows preparation.
	 */
	class GameStart extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			Game.instance().prepareStart();
			return null;
		}
		
		@Override
		protected void onPostExecute(final Void param) {
			
			Game.instance().start();
		}
	}
	
	private void volumeDown() {
		
		// Moves the music stream one step from its current level and shows the system volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1,
				AudioManager.FLAG_SHOW_UI);
	}

	private void volumeUp() {
		
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1,
				AudioManager.FLAG_SHOW_UI);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen. Both volume keys are consumed here so they adjust the music
		// stream. Every other key goes to the default handling.
		boolean result = false;
		
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			volumeUp();
			result = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumeDown();
			result = true;
			break;
			
		default:
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		// If any dialog is open when the screen pauses, all three are dismissed and the activity
		// finishes. The game is paused in every case.
		if (errorDialog.isShowing() ||
				winDialog.isShowing() || 
				defDialog.isShowing()) {
			errorDialog.dismiss();
			winDialog.dismiss();
			defDialog.dismiss();
			finish();
		}
		super.onPause();
		
		Game.instance().pause();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		Game.instance().pause();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		Game.instance().release();
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
		// Setup runs only while the game has not started. This keeps a restart after onStop from
		// adding the map view a second time or starting the game again.
		if (!Game.instance().isStarted()) {
							
			Game.instance().setHandler(handler);
			Game.instance().setGameListener(gameListener);
			Game.instance().setTextViews(tvMode, tvTimer);
			
			final RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			viewParams.setMargins(0, 0, 0, 0);
			viewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			gridHolder.addView(Game.instance().getMapView(), viewParams);
			
			// The game is prepared asynchronously, so the map view is already in the grid before
			// prepareStart runs.
			new GameStart().execute(new Void[] { null });
		}		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_BACK, Menu.NONE, strMenuBackToMain)
				.setIcon(R.drawable.ic_menu_back);
		menu.add(Menu.NONE, MENU_INFO, Menu.NONE, strMenuAbout)
				.setIcon(R.drawable.ic_menu_info);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Only the two menu items added in onCreateOptionsMenu return true. Any other item returns
		// false.
		switch (item.getItemId()) {
		case MENU_BACK:
			finish();
			break;
		case MENU_INFO:
			new InfoDialog(this).show();
			break;
		default:
			result = false;
			break;
		}

		return result;
	}
}
