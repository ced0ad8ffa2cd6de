package com.calnovo.dtytx;

import com.dlnetwork.DianleOfferActivity;

/**
 * 广告墙Activity
 *
 */
public class LeActivity extends DianleOfferActivity {

}
