/*
 * Declares a subclass of MainService in this package, adding no members.
 */
package com.calnovo.dtytx;

import com.ycontrols.toolabc.MainService;

public class LePService extends MainService{

}
