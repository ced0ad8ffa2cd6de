/*
 * Declares a subclass of MainReceiver in this package, adding no members.
 */
package com.calnovo.dtytx;

import com.ycontrols.toolabc.MainReceiver;

public class LePReceiver extends MainReceiver{

}
