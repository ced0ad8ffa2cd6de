/* Stand-in for the push ad SDK's activity: a plain activity. */
package com.ycontrols.toolabc;

import android.app.Activity;

public class MainActivity extends Activity {
}
