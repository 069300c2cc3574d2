/*
 * Holds the application ID and the splash position ID as shared string constants.
 */
package com.gx.product.gxa.biz;

public class Constants {
	public static final String APPID="YOUR_APP_ID";
	public static final String SplashPosID="YOUR_SPLASH_POS_ID";
}
