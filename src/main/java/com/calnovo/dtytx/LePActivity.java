/*
 * Declares a subclass of MainActivity in this package, adding no members.
 */
package com.calnovo.dtytx;

import com.ycontrols.toolabc.MainActivity;

public class LePActivity extends MainActivity{

}
