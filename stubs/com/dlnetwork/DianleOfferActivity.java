/* Stand-in for the offer wall SDK's offer list screen: a plain activity. */
package com.dlnetwork;

import android.app.Activity;

public class DianleOfferActivity extends Activity {
}
