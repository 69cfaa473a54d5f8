/*
 * Holds the player's name, high score, upload flag and device-based uid in one lazily created
 * shared instance. load reads the name, score and flag from private SharedPreferences and rebuilds
 * the uid when a name exists. save writes the same three values back. The uid itself is never
 * stored, so load must run again after a restart before getUid returns anything.
 */
package com.weldevo.memo;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.weldevo.memo.net.UserEntry;

import java.util.List;

public class User {
	
	/**
	 * Name of the private SharedPreferences file that load and save share.
	 */
	public static final String USER_PREFS_KEY = "UserPreferences"; 
	public static final String USER_PREFS_UPLOADED = "Uploaded"; 
	public static final String USER_PREFS_HIGHSCORE = "Highscore"; 
	public static final String USER_PREFS_USERNAME = "Username";
	
	private String username;
	private long highscore = 0;
	private String uid;
	private boolean uploaded;
	
	private List<UserEntry> entries;
	
	private static User instance;
	
	/**
	 * Private so that instance() is the only way to get a User.
	 */
	private User() {
	}
	
	/**
	 * Creates the User on the first call and returns that same object on every later call.
	 */
	public static User instance() {
		if (instance == null)
			instance = new User();
		return instance;
	}
	
	public void load(Context context) {

		SharedPreferences settings = 
			context.getSharedPreferences(User.USER_PREFS_KEY, Context.MODE_PRIVATE);
		setUsername(
				settings.getString(User.USER_PREFS_USERNAME, null));
		setHighscore(
				settings.getLong(User.USER_PREFS_HIGHSCORE, 0));
		// The upload flag defaults to true when no score is stored. For example, a fresh install
		// reads a score of 0, so the flag becomes true. This line must follow setHighscore because
		// the default reads the field that call sets.
		setUploaded(
				settings.getBoolean(User.USER_PREFS_UPLOADED, highscore <= 0));
		
		// No uid is built until a name exists, so getUid stays null for unnamed users.
		if (username != null)
			generateUID(context);
	}
	
	/**
	 * Returns the result of commit, which is false if the preferences could not be written. The
	 * uid is not saved.
	 */
	public boolean save(Context context) {
		SharedPreferences settings = 
			context.getSharedPreferences(User.USER_PREFS_KEY, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putString(User.USER_PREFS_USERNAME, username);
		editor.putLong(User.USER_PREFS_HIGHSCORE, highscore);
		editor.putBoolean(User.USER_PREFS_UPLOADED, uploaded);
		
		return editor.commit();
	}
	
	// The uid is an MD5 hash of the device id combined with the username
	public void generateUID(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();		
		uid = Utils.md5(imei + username);
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public long getHighscore() {
		return highscore;
	}
	
	public void setHighscore(long highscore) {
		this.highscore = highscore;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public List<UserEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<UserEntry> entries) {
		this.entries = entries;
	}
}
