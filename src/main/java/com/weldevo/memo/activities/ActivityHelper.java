package com.weldevo.memo.activities;

import android.app.Activity;

public class ActivityHelper {

	/**
	 * Sets the animations of the screen change that the activity has just started or finished.
	 */
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
