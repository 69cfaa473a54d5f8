/*
 * Builds the game-setup screen, where five strips let the player pick the style, instrument, map,
 * mode and player count, and some choices are flagged as locked. Pressing start with any locked
 * choice opens the locked dialog. Otherwise it shows a loader that swallows touches and runs
 * StartGameTask, which copies the picks into the shared Game singleton on a background thread and
 * asks it to build the map. Game then calls back through gameInitListener, which hides the loader
 * and opens GameActivity unless the game was released or flagged in error. If the task fails, it
 * hides the loader, sets the error flag and shows the error dialog.
 */
package com.weldevo.memo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.weldevo.memo.User;
import com.weldevo.memo.game.Game;
import com.weldevo.memo.game.GameInitializationListener;
import com.weldevo.memo.game.managers.CheersManager;
import com.weldevo.memo.game.options.InstrumentOptions;
import com.weldevo.memo.game.options.MapOptions;
import com.weldevo.memo.game.options.ModeOptions;
import com.weldevo.memo.game.options.PlayersOptions;
import com.weldevo.memo.game.options.StyleOptions;
import com.weldevo.memo.ui.ErrorDialog;
import com.weldevo.memo.ui.InfoDialog;
import com.weldevo.memo.ui.LockedDialog;
import com.weldevo.memo.ui.ResourceManager;
import com.weldevo.memo.ui.menu.MenuStripItem;
import com.weldevo.memo.ui.menu.MenuStripWidget;

import java.util.ArrayList;
import java.util.List;

import pl.weldevo.memo.R;

public class MainMenuActivity extends AnimatedActivity
{

	/**
	 * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected, so each value
	 * must stay distinct.
	 */
	public static final int MENU_OPTIONS = 1;
	public static final int MENU_INFO = 2;
	public static final int MENU_EXIT = 3;
	public static final int MENU_BUY = 4;
	/**
	 * Store page opened by the buy button of the locked dialog.
	 */
	public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.weldevo.memo.pro";

	/**
	 * StartGameTask reads the selected items of these strips, and isAnyOptionLocked checks them.
	 */
	private MenuStripWidget styleMenuStrip;
	private MenuStripWidget instrumentMenuStrip;
	private MenuStripWidget mapMenuStrip;
	private MenuStripWidget modeMenuStrip;
	private MenuStripWidget playersMenuStrip;

	private Button startButton;

	private AudioManager audioManager;
	/**
	 * Overlay shown while the map is built; onKeyDown also uses its visibility to decide whether
	 * to block the menu key.
	 */
	private RelativeLayout loader;

	/**
	 * Both dialogs are created once in onCreate and reused each time they are shown.
	 */
	private LockedDialog lockedDialog;
	private ErrorDialog errorDialog;

	private String strOk;
	private String strOptions;
	private String strExit;
	private String strBuy;
	private String strErrGameInitialization;
	private String strTryAgainLater;
	private String strErrOptionLocked;
	private String strErrOptionLockedText;
	private String strMenuAbout;

	/**
	 * Handed to Game inside StartGameTask just before initializeMap, so Game can report when the
	 * map is ready.
	 */
	private GameInitializationListener gameInitListener = new GameInitializationListener()
	{
		@Override
		public void onMapInitialized()
		{
			// If the game was released or StartGameTask already flagged an error, nothing happens
			// and no game screen opens.
			if (!Game.instance().isReleased() && !Game.instance().isErrorState())
			{
				loader.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(MainMenuActivity.this, GameActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Caches every localized string once; onCreate calls it before the options menu or the dialogs
	 * need these texts.
	 */
	private void initTexts()
	{
		strOptions = getString(R.string.options);
		strExit = getString(R.string.exit);
		strBuy = getString(R.string.buy);
		strErrGameInitialization = getString(R.string.err_game_initialization);
		strTryAgainLater = getString(R.string.try_again_later);
		strOk = getString(R.string.ok);
		strErrOptionLocked = getString(R.string.err_option_locked);
		strErrOptionLockedText = getString(R.string.err_option_locked_text);
		strMenuAbout = getString(R.string.about);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_menu_activity);

		// The launcher starts the singletons before anything uses them.
		Game.instance().initialize(getApplicationContext());
		User.instance().load(this);
		CheersManager.instance().init(this);
		ResourceManager.instance().initialize(getResources());

		initTexts();

		// Used by onKeyDown to step the music stream volume.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		lockedDialog = new LockedDialog(this);
		// Key presses inside the locked dialog go to the activity's onKeyDown, so the volume keys
		// keep working while it is open.
		lockedDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				return onKeyDown(keyCode, event);
			}
		});
		// The buy button opens the store page through an ACTION_VIEW intent.
		lockedDialog.setOnBuyClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(APP_URL));
				startActivity(i);
			}
		});

		errorDialog = new ErrorDialog(this);

		loader = (RelativeLayout) findViewById(R.id.loader);
		// Returning true consumes every touch on the loader, so touches do not pass through it to
		// the views beneath while the map is built.
		loader.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		// All strips are filled before the start button is wired, because its listener reads their
		// selected items.
		initMapMenuStrip();
		initModeMenuStrip();
		initStyleMenuStrip();
		initPlayersMenuStrip();
		initInstrumentMenuStrip();
		initStartButton();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Items appear in the order they are added, and each id has a case in
		// onOptionsItemSelected.
		menu.add(Menu.NONE, MENU_OPTIONS, Menu.NONE, strOptions).setIcon(R.drawable.ic_menu_options);
		menu.add(Menu.NONE, MENU_INFO, Menu.NONE, strMenuAbout).setIcon(R.drawable.ic_menu_info);
		menu.add(Menu.NONE, MENU_EXIT, Menu.NONE, strExit).setIcon(R.drawable.ic_menu_exit);
		menu.add(Menu.NONE, MENU_BUY, Menu.NONE, strBuy).setIcon(R.drawable.ic_buy);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// A handled id returns true; any other id returns false, so the system's default handling
		// still applies.
		switch (item.getItemId())
		{
		case MENU_OPTIONS:
			Intent intent = new Intent(MainMenuActivity.this, OptionsActivity.class);
			startActivity(intent);
			return true;
		case MENU_EXIT:
			finish();
			return true;
		case MENU_INFO:
			new InfoDialog(MainMenuActivity.this).show();
			return true;
		case MENU_BUY:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Lists every StyleOptions value in enum order and flags those in the locked list, so
	 * isAnyOptionLocked can block the start button.
	 */
	private void initStyleMenuStrip()
	{
		List<StyleOptions> locked = new ArrayList<StyleOptions>();
		locked.add(StyleOptions.MIX);
		locked.add(StyleOptions.CHORDS);
		locked.add(StyleOptions.SINGLE_NOTES);
		locked.add(StyleOptions.INTERVALS);
		locked.add(StyleOptions.PATTERNS);
		locked.add(StyleOptions.RHYTHMS);
		
		styleMenuStrip = (MenuStripWidget) findViewById(R.id.menuStyle);
		List<MenuStripItem> items = new ArrayList<MenuStripItem>();
		for (StyleOptions option : StyleOptions.values())
		{
			items.add(new MenuStripItem(option).setLocked(locked.contains(option)));
		}
		styleMenuStrip.setItems(items);
	}

	/**
	 * No player option is flagged as locked, so this strip never blocks starting a game.
	 */
	private void initPlayersMenuStrip()
	{
		playersMenuStrip = (MenuStripWidget) findViewById(R.id.menuPlayers);
		List<MenuStripItem> items = new ArrayList<MenuStripItem>();
		for (PlayersOptions option : PlayersOptions.values())
		{
			items.add(new MenuStripItem(option));
		}
		playersMenuStrip.setItems(items);
	}

	/**
	 * Like the players strip, every mode is offered unlocked.
	 */
	private void initModeMenuStrip()
	{
		modeMenuStrip = (MenuStripWidget) findViewById(R.id.menuMode);
		List<MenuStripItem> items = new ArrayList<MenuStripItem>();
		for (ModeOptions option : ModeOptions.values())
		{
			items.add(new MenuStripItem(option));
		}
		modeMenuStrip.setItems(items);
	}

	/**
	 * Any MapOptions value missing from this list stays playable. For example, selecting MAP4x4
	 * makes isAnyOptionLocked return true, and start opens the locked dialog.
	 */
	private void initMapMenuStrip()
	{
		List<MapOptions> locked = new ArrayList<MapOptions>();
		locked.add(MapOptions.MAP4x4);
		locked.add(MapOptions.MAP4x5);
		locked.add(MapOptions.MAP4x6);
		locked.add(MapOptions.MAP5x6);
		locked.add(MapOptions.MAP6x6);
		locked.add(MapOptions.MAP6x7);
		locked.add(MapOptions.MAP8x8);
		
		mapMenuStrip = (MenuStripWidget) findViewById(R.id.menuMap);
		List<MenuStripItem> items = new ArrayList<MenuStripItem>();
		for (MapOptions option : MapOptions.values())
		{
			items.add(new MenuStripItem(option).setLocked(locked.contains(option)));
		}
		mapMenuStrip.setItems(items);
	}

	/**
	 * Same pattern as the style and map strips: each listed instrument is offered but flagged
	 * locked.
	 */
	private void initInstrumentMenuStrip()
	{
		List<InstrumentOptions> locked = new ArrayList<InstrumentOptions>();
		locked.add(InstrumentOptions.CLARINET);
		locked.add(InstrumentOptions.VIBRAPHONE);
		locked.add(InstrumentOptions.MARIMBA);
		locked.add(InstrumentOptions.ORGAN);
		locked.add(InstrumentOptions.ACCORDION);
		locked.add(InstrumentOptions.STRINGS);
		locked.add(InstrumentOptions.SAX);
		locked.add(InstrumentOptions.HARPSICHORD);
		locked.add(InstrumentOptions.SYNTH);

		instrumentMenuStrip = (MenuStripWidget) findViewById(R.id.menuInstrument);
		List<MenuStripItem> items = new ArrayList<MenuStripItem>();
		for (InstrumentOptions option : InstrumentOptions.values())
		{
			items.add(new MenuStripItem(option).setLocked(locked.contains(option)));
		}
		instrumentMenuStrip.setItems(items);
	}

	private void initStartButton()
	{
		startButton = (Button) findViewById(R.id.startGame);
		startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With a locked selection, only the dialog is shown and no game setup begins.
				if(isAnyOptionLocked())
				{
					showLockedDialog();
				}
				else
				{
					// The loader is shown before the task starts, so input is blocked for the
					// whole background setup.
					loader.setVisibility(View.VISIBLE);
					new StartGameTask().execute((Void) null);
				}
			}
		});
	}
	
	/**
	 * doInBackground runs off the UI thread, and onPostExecute runs back on the UI thread, where
	 * the loader and dialog can be touched.
	 */
	class StartGameTask extends AsyncTask<Void, Void, Boolean>
	{

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Only failure is handled here; on success, gameInitListener hides the loader and
			// opens the game.
			if (!result)
			{
				loader.setVisibility(View.INVISIBLE);
				Game.instance().setErrorState(true);
				showGameError(strErrGameInitialization);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Starts true; any exception while reading the strips or configuring Game turns it
			// false.
			Boolean initialized = true;
			try
			{
				// These casts hold because each strip was filled only with values of its own
				// options enum.
				StyleOptions styleOption = (StyleOptions) styleMenuStrip.getSelectedItem().getOption();
				InstrumentOptions instrumentOption = (InstrumentOptions) instrumentMenuStrip.getSelectedItem().getOption();
				MapOptions mapOption = (MapOptions) mapMenuStrip.getSelectedItem().getOption();
				ModeOptions modeOption = (ModeOptions) modeMenuStrip.getSelectedItem().getOption();
				PlayersOptions playerOption = (PlayersOptions) playersMenuStrip.getSelectedItem().getOption();

				Game.instance().setStyleOption(styleOption);
				Game.instance().setMapOption(mapOption);
				Game.instance().setInstrumentOption(instrumentOption);
				Game.instance().setGameMode(modeOption);
				Game.instance().setPlayerOption(playerOption);

				// The listener is registered before initializeMap, so the ready callback has
				// somewhere to go.
				Game.instance().setGameInitializationListener(gameInitListener);

				Game.instance().initializeMap();
			}
			catch (Exception e)
			{
				// The exception is logged and swallowed; onPostExecute reports the failure to the
				// player.
				Log.e("ART", "Initialization error: " + e.getClass().getName() + " " + e.getMessage());
				initialized = false;
			}
			return initialized;
		}

	}
	
	/**
	 * Fills the shared error dialog with the cached initialization title and the try-again text
	 * rendered as HTML, then shows it.
	 */
	private void showGameError(String message)
	{
		errorDialog.setType(ErrorDialog.Type.ERR_OTHER);
		errorDialog.setTitle(strErrGameInitialization);
		errorDialog.setText(Html.fromHtml(strTryAgainLater));
		errorDialog.setOkButtonText(strOk);
		errorDialog.show();
	}
	
	/**
	 * True when at least one strip's current selection is locked; evaluation stops at the first
	 * locked strip.
	 */
	private boolean isAnyOptionLocked()
	{
		return	styleMenuStrip.getSelectedItem().isLocked()	||
				instrumentMenuStrip.getSelectedItem().isLocked()	||
				mapMenuStrip.getSelectedItem().isLocked()	||
				modeMenuStrip.getSelectedItem().isLocked()	||
				playersMenuStrip.getSelectedItem().isLocked();
	}
	
	private void showLockedDialog()
	{
		lockedDialog.setTitle(strErrOptionLocked);
		lockedDialog.setText(strErrOptionLockedText);
		lockedDialog.show();
	}

	/**
	 * Each volume key press moves the music stream by one step and shows the system volume UI.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_MENU:
			// The menu key is consumed while the loader is visible; otherwise it falls through to
			// default and gets normal handling.
			if(loader.getVisibility() == View.VISIBLE)
				return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause()
	{
		// The locked dialog is dismissed whenever the activity pauses, so it is not left open in
		// the background.
		lockedDialog.dismiss();
		super.onPause();
	}

}
