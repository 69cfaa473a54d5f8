/*
 * An Activity subclass with no members, so it keeps every default Activity behaviour.
 */
package com.weldevo.memo;

import android.app.Activity;

public class Main extends Activity {
}
