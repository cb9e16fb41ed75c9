package com.gartatix.common;

/**
 * Local constants which shouldn't be exposed to external classes.
 */
public class LocalConstants
{
	/**
	 * Tag passed to android.util.Log, as in Transceiver's error-response warning.
	 */
	public static final String TAG = "JesusFilm Common";
}
