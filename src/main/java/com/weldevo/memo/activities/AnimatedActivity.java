package com.weldevo.memo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pl.weldevo.memo.R;

/**
 * Base of every screen: screens open and close with the fade_in / fade_out animations.
 */
public class AnimatedActivity extends Activity {

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		ActivityHelper.overridePendingTransition(this, R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityHelper.overridePendingTransition(this, R.anim.fade_in, R.anim.fade_out);
	}
}
