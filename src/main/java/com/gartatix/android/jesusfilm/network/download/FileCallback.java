package com.gartatix.android.jesusfilm.network.download;

import java.io.File;

/**
 * Subclasses must set mFile before run() reads it.
 */
public abstract class FileCallback implements Runnable {

	/**
	 * The file that can be accessed by the run method.
	 */
	protected File mFile;
}
